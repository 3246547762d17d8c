/*
 * Shows a loading screen and starts PreloadTask. On the first launch only, it first records the
 * phone's audio, brightness and vibration settings in shared preferences. The readiness flag
 * written with those values stops the capture from running again on later launches.
 */
package com.torronix;

import android.app.Activity;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.provider.Settings;

import com.mobclick.android.MobclickAgent;
import com.torronix.util.Constants;

public class LoadActivity extends Activity {
	private SharedPreferences prefs;
	private String readyFlagKey = "onlyReadyPhone";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.initing);
		prefs = getSharedPreferences(Constants.PREFS_NAME, 0);

		boolean onlyReadyPhone = prefs.getBoolean(readyFlagKey, false);

		// 初始化时，读取手机相关参数并设置。
		AudioManager audioManager = (AudioManager) getSystemService(
				Activity.AUDIO_SERVICE);
		if (!onlyReadyPhone) { //
			SharedPreferences.Editor edit = prefs.edit();
			// Stores each stream's maximum volume, not its current level.
			int volumeRing = audioManager
					.getStreamMaxVolume(AudioManager.STREAM_RING);
			edit.putInt(Constants.RING_SETTING_KEY, volumeRing);

			int volumeNotify = audioManager
					.getStreamMaxVolume(AudioManager.STREAM_NOTIFICATION);
			edit.putInt(Constants.NOTIFICATION_SETTING_KEY, volumeNotify);

			int volumeMusic = audioManager
					.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			edit.putInt(Constants.MUSIC_SETTING_KEY, volumeMusic);

			// Screen brightness runs from 0 to 255. When the setting is missing, full brightness,
			// 255, is stored.
			int brightness = 255;
			try {
				brightness = Settings.System.getInt(getContentResolver(),
						Settings.System.SCREEN_BRIGHTNESS);
			} catch (Settings.SettingNotFoundException e) {
				brightness =255;
			}
			edit.putInt(Constants.BRIGHTNESS_SETTING_KEY, brightness);

			int vibrate = audioManager.getVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER);
			edit.putInt(Constants.VIBRATE_TYPE_RINGER_KEY, vibrate);

			// The flag goes into the same commit as the captured values, so it is not set without
			// them.
			edit.putBoolean(readyFlagKey, true);
			edit.commit();
		}
		// 初始化启动
		new PreloadTask(this, this).execute();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
