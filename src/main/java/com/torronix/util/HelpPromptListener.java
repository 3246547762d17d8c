package com.torronix.util;

import android.content.DialogInterface;
import android.content.SharedPreferences;

/**
 * 记录不再显示帮助提示
 */
final class HelpPromptListener implements DialogInterface.OnClickListener {

    private SettingsDescriber helper;

    /**
     * helper.context must be non-null when the button is clicked.
     */
    HelpPromptListener(SettingsDescriber helper) {
        this.helper = helper;
    }

    /**
     * This method will be invoked when a button in the dialog is clicked.
     *
     * @param dialog the dialog that received the click
     * @param which  the button that was clicked
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Setting isHelp stops showFirstRunDialogs from showing help again. commit writes
        // synchronously.
        SharedPreferences sp = helper.context.getSharedPreferences(Constants.PREFS_NAME, 0);
        SharedPreferences.Editor edits = sp.edit();
        edits.putBoolean("isHelp", true);
        edits.commit();

    }
}
