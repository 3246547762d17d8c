/*
 * A content observer that posts to a Handler on the thread that creates it and does nothing on any
 * change.
 */
package com.torronix.alarm;

import android.database.ContentObserver;
import android.os.Handler;

final class SettingsObserver extends ContentObserver {
    @Override
    public final void onChange(boolean selfChange) {
    }

    public SettingsObserver() {
        super(new Handler());
    }
}
