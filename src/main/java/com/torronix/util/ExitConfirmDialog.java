package com.torronix.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 应用退出提示对话框
 */
public final class ExitConfirmDialog implements DialogInterface.OnClickListener {
	private Context context;

	/**
	 * context must be an Activity, because the positive button casts it.
	 */
	public ExitConfirmDialog(Context context) {
		this.context = context;
	}

	/**
	 * This method will be invoked when a button in the dialog is clicked.
	 * 
	 * @param dialog
	 *            the dialog that received the click
	 * @param which
	 *            the button that was clicked
	 */
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		switch (which) {
		// Confirm runs the activity's back handling. Cancel only lets the dialog close.
		case DialogInterface.BUTTON_POSITIVE:

			((Activity) context).onBackPressed();
			break;
		default:
			break;
		}
	}

	/**
	 * This object listens to both buttons.
	 */
	public final void show() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		AlertDialog dialog = builder.setTitle("退出提示")
				.setMessage("你确定要退出吗?").setNegativeButton("取消", this)
				.setPositiveButton("确定", this).create();
		dialog.show();

	}
}
