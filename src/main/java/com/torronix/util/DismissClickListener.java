package com.torronix.util;

import android.content.DialogInterface;

/**
 * No action; the button click dismisses the dialog by itself.
 */
final class DismissClickListener implements DialogInterface.OnClickListener {
    /**
     * This method will be invoked when a button in the dialog is clicked.
     *
     * @param dialog the dialog that received the click
     * @param which  the button that was clicked
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
