/*
 * Logs each new time as hour:minute under the tag "tag" and changes nothing else.
 */
package com.torronix.alarm;

import android.util.Log;
import android.widget.TimePicker;

final class TimeChangeLogger implements TimePicker.OnTimeChangedListener {
    @Override
    public final void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
        Log.i("tag", hourOfDay + ":" + minute);
    }
}
