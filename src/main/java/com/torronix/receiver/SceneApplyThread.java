/*
 * Applies the scene that a SceneChangeReceiver has loaded, on a background thread. It reads the
 * receiver's package-visible config and context fields, then calls the receiver's ringtone,
 * wallpaper and WiFi setters plus its own audio step. The receiver must set both fields before
 * start() is called, as its onReceive does.
 */
package com.torronix.receiver;

import android.content.Context;
import android.media.AudioManager;

import com.torronix.config.Scene;

/**
 * 情景应用线程
 */
final class SceneApplyThread extends Thread {
	/**
	 * 场景接收器
	 */
	private SceneChangeReceiver receiver;

	SceneApplyThread(final SceneChangeReceiver receiver) {
		this.receiver = receiver;
	}

	@Override
	public final void run() {
		// A sceneId of zero or below skips all four steps, so the phone's settings are left as
		// they are.
		if (receiver.config.sceneId > 0) {
			receiver.setRingtone(receiver.context, receiver.config);
			receiver.setWallpaper(receiver.context, receiver.config);
			setAudio(receiver.context, receiver.config);
			receiver.setWifi(receiver.context, receiver.config);
		}
	}

	/**
	 * 设置音量
	 * 
	 * @param context
	 * @param config
	 */
	private void setAudio(final Context context, final Scene config) {

		AudioManager audioManager = (AudioManager) context
				.getSystemService(Context.AUDIO_SERVICE);

		// The four branches cover each pairing of vCallVibration 0 or 1 with ringVolume above zero
		// or at most zero. For example, vibration 1 with volume 0 selects vibrate mode. Any other
		// vCallVibration value matches no branch, so ringer mode and vibrate settings stay
		// unchanged while the volumes below are still written.
		if (config.vCallVibration == 1 && config.ringVolume > 0) {
			audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
			audioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER,
					AudioManager.VIBRATE_SETTING_ON);
			audioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_NOTIFICATION,
					AudioManager.VIBRATE_SETTING_ON);
			
		} else if (config.vCallVibration == 0 && config.ringVolume > 0) {
			audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
			audioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER,
					AudioManager.VIBRATE_SETTING_OFF);
			audioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_NOTIFICATION,
					AudioManager.VIBRATE_SETTING_OFF);
		} else if (config.vCallVibration == 0 && config.ringVolume <= 0) {
			audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
			audioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER,
					AudioManager.VIBRATE_SETTING_OFF);
			audioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_NOTIFICATION,
					AudioManager.VIBRATE_SETTING_OFF);
		} else if (config.vCallVibration == 1 && config.ringVolume <= 0) {
			audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
			audioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER,
					AudioManager.VIBRATE_SETTING_ON);
			audioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_NOTIFICATION,
					AudioManager.VIBRATE_SETTING_ON);
		}
		
		// The volumes are set after the ringer mode. Flag 0 means no volume panel or sound is
		// shown for the change.
		audioManager.setStreamVolume(AudioManager.STREAM_RING,
				config.ringVolume, 0);
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, config.mediaVolume,
				0);
		audioManager.setStreamVolume(AudioManager.STREAM_NOTIFICATION,
				config.notifyVolume, 0);

	}
}
