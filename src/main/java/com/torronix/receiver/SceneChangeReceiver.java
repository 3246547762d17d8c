/*
 * Loads the default scene on any broadcast and stores it with the context in package-visible
 * fields. It then hands itself to a SceneApplyThread, which calls back into the ringtone,
 * wallpaper and WiFi setters here. Because those fields live on the receiver instance, the thread
 * reads whatever onReceive stored last. The wallpaper step keeps one bitmap per scene in
 * WallpaperCache, with slot 1 holding the user's own wallpaper, and records the last applied scene
 * id in the "theme" preferences.
 */
package com.torronix.receiver;

import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.util.Log;

import com.torronix.CRBTApplication;
import com.torronix.config.Scene;
import com.torronix.util.WallpaperCache;

/**
 * 情景切换广播接收器
 */
public class SceneChangeReceiver extends BroadcastReceiver {

	private String tag = "com.torronix.receiver.SceneChangeReceiver";

	/**
	 * 加载的配置文件
	 */
	Scene            config;
	Context          context;

	@Override
	public void onReceive(Context context, Intent intent) {
		this.config = CRBTApplication.getDefaultScene(context);
		this.context = context;
		// The setters run off the main thread, so onReceive returns at once.
		Thread thread = new SceneApplyThread(this);
		thread.start();
	}

	/**
	 * 设置铃声
	 * 
	 * @param context
	 * @param config
	 */
	public final void setRingtone(final Context context, final Scene config) {
		try {
			Uri uri = null;
			// A null or empty ringtone string re-applies the current default ringtone URI. Any
			// exception is caught and only logged.
			if (null == config.ringtone || "".equals(config.ringtone)) {
				uri = RingtoneManager.getActualDefaultRingtoneUri(context,
						RingtoneManager.TYPE_RINGTONE);
			} else {
				uri = Uri.parse(config.ringtone);
			}

			if (uri != null)
				RingtoneManager.setActualDefaultRingtoneUri(context,
						RingtoneManager.TYPE_RINGTONE, uri);
			Log.i(tag, "铃声设置成功");

		} catch (Exception e) {
			Log.i(tag, "铃声设置失败");
		}

	}

	/**
	 * 设置壁纸
	 * 
	 * @param context
	 * @param config
	 */
	public final void setWallpaper(final Context context, final Scene config) {

		WallpaperManager wallpaperManager = WallpaperManager
				.getInstance(context);
		SharedPreferences sp = context.getSharedPreferences("theme", 0);
		// This defaults to 1, so a first run behaves as if scene 1 was the last scene applied.
		int lastIds = sp.getInt("lastIds", 1);
		// Slot 1 is seeded once per process from the current wallpaper, cast to BitmapDrawable.
		if (WallpaperCache.get(1) == null) {
			WallpaperCache.put((BitmapDrawable) wallpaperManager.getDrawable(),
					1);
		}

		// Leaving scene 1 refreshes slot 1 from the live wallpaper first, so a scene without a
		// path below gets the wallpaper the user has now.
		if (lastIds == 1 && config.sceneId != 1 && config.sceneId > 0) {
			BitmapDrawable drawable = (BitmapDrawable) wallpaperManager
					.getDrawable();
			WallpaperCache.put(drawable, 1);
		}

		// With no path, the scene reuses the slot 1 bitmap. With a path, scene 1 keeps its cached
		// bitmap and its wallPath is not read. Any other scene decodes its file into its own slot,
		// replacing any earlier entry.
		if (config.wallPath == null || "".equals(config.wallPath)) {
			WallpaperCache.put(WallpaperCache.get(1), config.sceneId);
		} else if (config.sceneId != 1) {

			WallpaperCache
					.put(new BitmapDrawable(context.getResources(),
							config.wallPath), config.sceneId);
		}
		
		try {
			// If the slot is empty or setBitmap throws, the exception is swallowed. lastIds is
			// still updated and success is still logged.
			wallpaperManager.setBitmap( WallpaperCache.get(config.sceneId).getBitmap());
		} catch (Exception e) {
		 
		}

		// Saved so that the next call can tell whether it is leaving scene 1.
		sp.edit().putInt("lastIds", config.sceneId).commit();
		Log.i(tag, "壁纸设置成功");
	}

	/**
	 * 设置Wifi
	 * 
	 * @param context
	 * @param config
	 */
	public final void setWifi(final Context context, final Scene config) {

		WifiManager wifiManager = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
 
		// An isWifi value of 1 enables WiFi. Any other value disables it and drops the connection.
		if (config.isWifi == 1) {
			wifiManager.reconnect();
			wifiManager.setWifiEnabled(true);
		} else {
			wifiManager.setWifiEnabled(false);
			wifiManager.disconnect();
		}

		Log.i(tag, "WiFi设置成功");
	}
}
