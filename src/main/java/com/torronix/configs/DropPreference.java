/*
 * Shows a dialog with a fixed message and, on a positive answer, deletes the scene held in
 * MxConfigActivity.currentConfig, then leaves the screen.
 */
package com.torronix.configs;

import android.app.AlertDialog;
import android.content.Context;
import android.preference.DialogPreference;
import android.preference.PreferenceActivity;
import android.util.AttributeSet;

import com.torronix.CRBTApplication;
import com.torronix.activity.MxConfigActivity;

public class DropPreference extends DialogPreference {

	public DropPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDialogClosed(boolean positiveResult) {
		if (positiveResult) {
			CRBTApplication.deleteScene(getContext(), MxConfigActivity.currentConfig);
			// Clearing dirty after the deletion means the deleted config is not treated as unsaved
			// on the way out. The cast needs the context to be a PreferenceActivity.
			MxConfigActivity.dirty = false;
			PreferenceActivity activity = (PreferenceActivity) getContext();
			activity.onBackPressed();
		}
	}

	@Override
	protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
		builder.setMessage("确定是否删除?");
		super.onPrepareDialogBuilder(builder);
	}

}
