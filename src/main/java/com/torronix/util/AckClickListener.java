package com.torronix.util;

import android.content.DialogInterface;

/**
 * No action, so the help dialog shows again on the next run.
 */
final class AckClickListener implements DialogInterface.OnClickListener {
    /**
     * This method will be invoked when a button in the dialog is clicked.
     *
     * @param dialog the dialog that received the click
     * @param which  the button that was clicked
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
