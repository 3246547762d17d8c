/*
 * Logs each key code under the tag "tag" and returns true, so the view's key events are consumed.
 */
package com.torronix.alarm;

import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

final class KeyLogger implements View.OnKeyListener {
    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        Log.i("tag", ":::" + keyCode);
        return true;
    }
}
