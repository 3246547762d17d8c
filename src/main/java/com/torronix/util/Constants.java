/*
 * Holds shared preference key strings and two parallel 29-entry arrays of scene icon drawable ids,
 * enabled and disabled, matched by index. The fields are public static but not final, so code can
 * reassign them at runtime. WidgetUpdater copies the disabledIcons array reference when its class
 * initializes, so a later reassignment of the field does not reach it.
 */
package com.torronix.util;

import com.torronix.R;

/**
 * 常量管理类
 */
public final class Constants {
	/**
	 * This is the preference file name that SettingsDescriber and its dialog listeners use for the
	 * isSetted and isHelp flags.
	 */
	public static String PREFS_NAME             = "com.torronix.app";

	// 手机设置Key
	public static String RING_SETTING_KEY       = "PHONE_RING";
	public static String NOTIFICATION_SETTING_KEY = "PHONE_NOTIFICATION";
	public static String MUSIC_SETTING_KEY      = "PHONE_MUSIC";
	public static String BRIGHTNESS_SETTING_KEY = "PHONE_BRIGHTNESS";
	public static String VIBRATE_TYPE_RINGER_KEY = "PHONE_VIBRATE_TYPE_RINGER";

	// 场景图标资源
	public static int[]  enabledIcons           = {
			R.drawable.scene_01_b, R.drawable.scene_02_b, R.drawable.scene_03_b, R.drawable.scene_04_b,
			R.drawable.scene_05_b, R.drawable.scene_06_b, R.drawable.scene_07_b, R.drawable.scene_08_b,
			R.drawable.scene_09_b, R.drawable.scene_10_b, R.drawable.scene_11_b, R.drawable.scene_12_b,
			R.drawable.scene_13_b, R.drawable.scene_14_b, R.drawable.scene_15_b, R.drawable.scene_16_b,
			R.drawable.scene_17_b, R.drawable.scene_18_b, R.drawable.scene_19_b, R.drawable.scene_20_b,
			R.drawable.scene_21_b, R.drawable.scene_22_b, R.drawable.scene_23_b, R.drawable.scene_24_b,
			R.drawable.scene_25_b, R.drawable.scene_26_b, R.drawable.scene_27_b, R.drawable.scene_28_b,
			R.drawable.scene_29_b };

	/**
	 * Matched by index with enabledIcons; each holds 29 ids. The scene table stores them, so
	 * res/values/public.xml keeps their values.
	 */
	public static int[]  disabledIcons          = {
			R.drawable.scene_01, R.drawable.scene_02, R.drawable.scene_03, R.drawable.scene_04,
			R.drawable.scene_05, R.drawable.scene_06, R.drawable.scene_07, R.drawable.scene_08,
			R.drawable.scene_09, R.drawable.scene_10, R.drawable.scene_11, R.drawable.scene_12,
			R.drawable.scene_13, R.drawable.scene_14, R.drawable.scene_15, R.drawable.scene_16,
			R.drawable.scene_17, R.drawable.scene_18, R.drawable.scene_19, R.drawable.scene_20,
			R.drawable.scene_21, R.drawable.scene_22, R.drawable.scene_23, R.drawable.scene_24,
			R.drawable.scene_25, R.drawable.scene_26, R.drawable.scene_27, R.drawable.scene_28,
			R.drawable.scene_29 };
}
