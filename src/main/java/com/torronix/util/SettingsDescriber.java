/*
 * Builds short status strings for a Scene, and on first run shows a shortcut-install prompt and a
 * help prompt. The prompts need the Context constructor, because the no-argument one leaves
 * context null and their listeners read that context back from this helper. Which prompts appear
 * depends on the isSetted and isHelp flags in the Constants.PREFS_NAME preferences.
 */
package com.torronix.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;

import com.torronix.R;
import com.torronix.config.Scene;

/**
 * 获取设置描述信息辅助类
 */
public final class SettingsDescriber {
	Context context;

	public SettingsDescriber() {
	}

	/**
	 * 获取当前场景设置信息
	 */
	public static String describeStatus(Scene config) {
		StringBuffer sb = new StringBuffer("");
		// Any exception, such as a null config, returns whatever text was appended so far, which
		// may be empty.
		try {
			sb.append("来电音量:");
			sb.append(config.ringVolume);
			sb.append("档 ");
			sb.append(",WiFi:");
			sb.append((config.isWifi == 0) ? "关闭" : "开启");
			sb.append(",振动:");
			sb.append((config.vCallVibration == 0) ? "关闭" : "开启");
		} catch (Exception e) {
		}
		return sb.toString();
	}

	public SettingsDescriber(Context context) {
		this.context = context;
	}

	/**
	 * 显示第一次运行提示对话框
	 */
	public final void showFirstRunDialogs() {
		SharedPreferences sp = context.getSharedPreferences(Constants.PREFS_NAME, 0);
		boolean flag = sp.getBoolean("isSetted", false);
		if (!flag) {
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			AlertDialog settingsDialog = builder
					.setTitle(context.getString(R.string.prompt_title))
					.setMessage("是否安装快捷方式")
					.setPositiveButton("是", new ShortcutInstallListener(this))
					.setNegativeButton("否", new DismissClickListener()).create();
			settingsDialog.show();
			// isSetted is saved as soon as the dialog is shown, so the shortcut prompt appears
			// only once, whichever button is pressed.
			SharedPreferences.Editor edits = sp.edit();
			edits.putBoolean("isSetted", true);
			edits.commit();
		}

		sp = context.getSharedPreferences(Constants.PREFS_NAME, 0);
		flag = sp.getBoolean("isHelp", false);
		// The help prompt comes back on every call until 不再提示 sets isHelp. 我知道啦 leaves the flag
		// unset.
		if (!flag) {
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			AlertDialog helpDialog = builder
					.setTitle(context.getString(R.string.prompt_title))
					.setMessage(context.getString(R.string.help))
					.setPositiveButton("不再提示", new HelpPromptListener(this))
					.setNegativeButton("我知道啦", new AckClickListener()).create();
			helpDialog.show();
		}
		com.mobclick.android.a.a();
		com.mobclick.android.a.e(context);
	}

	/**
	 * 获取当前场景音量设置信息
	 */
	public static String describeVolumes(Scene config) {
		// Levels are printed as stored, for example 来电:5档 通知:3档 媒体:7档.
		StringBuffer sb = new StringBuffer("");
		try {
			sb.append("来电:");
			sb.append(config.ringVolume);
			sb.append("档 ");
			sb.append("通知:");
			sb.append(config.notifyVolume);
			sb.append("档 ");
			sb.append("媒体:");
			sb.append(config.mediaVolume);
			sb.append("档 ");
		} catch (Exception e) {
		}
		return sb.toString();
	}
}
