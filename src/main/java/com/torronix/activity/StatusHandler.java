/*
 * Shows each message's obj, cast to String, as the activity's title text; this is how the posted
 * status texts reach the screen.
 */
package com.torronix.activity;

import android.os.Handler;
import android.os.Message;

final class StatusHandler extends Handler {
    private RunLoadConfigActivity activity;

    StatusHandler(RunLoadConfigActivity act) {
        this.activity = act;
    }

    @Override
    public final void handleMessage(Message msg) {
        this.activity.titleView.setText((String) msg.obj);
    }
}
