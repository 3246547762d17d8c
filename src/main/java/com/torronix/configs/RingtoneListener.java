/*
 * Callback receiving the Uri a RingtoneConfigPreference has just stored.
 */
package com.torronix.configs;

import android.net.Uri;

public interface RingtoneListener {

	void onRingtoneSelected(Uri ringtone);

}
