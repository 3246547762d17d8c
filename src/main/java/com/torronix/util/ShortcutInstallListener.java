package com.torronix.util;

import android.content.DialogInterface;
import android.content.Intent;

import com.torronix.LoadActivity;
import com.torronix.R;

/**
 * 安装桌面快捷方式
 */
final class ShortcutInstallListener implements DialogInterface.OnClickListener {
	private SettingsDescriber helper;

	ShortcutInstallListener(SettingsDescriber helper) {
		this.helper = helper;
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

		// Broadcasts a launcher request for a home-screen icon labelled app_name that starts
		// LoadActivity. helper.context must be non-null.
		Intent shortcutIntent = new Intent(
				"com.android.launcher.action.INSTALL_SHORTCUT");
		Intent.ShortcutIconResource icon = Intent.ShortcutIconResource.fromContext(
				helper.context, R.drawable.shortcutlaunch);
		Intent intent = new Intent(helper.context, LoadActivity.class);
		shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME,
				helper.context.getString(R.string.app_name));
		shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);
		shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
		helper.context.sendBroadcast(shortcutIntent);
	}
}
