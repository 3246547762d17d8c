package com.torronix.configs;

import android.media.Ringtone;
import android.widget.SeekBar;

// Plays the ringtone attached to the seek bar's tag for about two seconds.
final class RingtoneTestThread extends Thread {
	public SeekBar seekBar;

	@Override
	public final void run() {
		// A null tag throws inside the try and, like any playback error, is ignored.
		Ringtone r = (Ringtone) seekBar.getTag();
		try {
			if (!r.isPlaying()) {
				r.play();
			}
			sleep(2000);
			if (r.isPlaying()) {
				r.stop();
			}
		} catch (Exception e) {
		}
	}
}
