/*
 * Keeps the ringtone chosen in the system picker in a field and reports each choice to an optional
 * RingtoneListener.
 */
package com.torronix.configs;

import android.content.Context;
import android.net.Uri;
import android.preference.RingtonePreference;
import android.util.AttributeSet;
import android.util.Log;

public class RingtoneConfigPreference extends RingtonePreference {

	private Uri ringtone;
	private RingtoneListener listener;

	public RingtoneConfigPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public final void setListener(RingtoneListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onSaveRingtone(Uri ringtone) {
		Log.i("RingtoneConfig", "onSaveRingtone");
		// A null Uri, the silent choice, is ignored: the previous ringtone stays and the listener
		// is not called.
		if (ringtone != null) {
			this.ringtone = ringtone;
			if (listener != null) {
				listener.onRingtoneSelected(ringtone);
			}
		}
	}

	@Override
	protected Uri onRestoreRingtone() {
		return ringtone;
	}
}
