/*
 * In-memory copy of one cbr_scene row. The Cursor constructor reads each column by name into a
 * field. The text columns visibility and musc_def become booleans, and every value other than the
 * exact string "false" counts as true.
 */
package com.torronix.config;

import android.database.Cursor;

public final class Scene {

	public int sceneId;
	/**
	 * The cursor constructor overwrites these defaults, so a NULL column, such as wall_path in the
	 * seeded rows, leaves null here.
	 */
	public String text = "";
	public String wallPath = "";
	public int icon;
	public int iconB;
	public int isWifi;
	public int brightness;
	public int ringVolume;//来电音量
	public int notifyVolume;
	public int mediaVolume;
	public int vCallVibration;
	/**
	 * Flipped by the show and hide menu items and saved through CRBTApplication.saveScene.
	 */
	public boolean visible;
	public int enabled;
	public boolean isDefault;
	public String ringtone;

	public Scene() {
	}

	public Scene(Cursor cursor) {
		sceneId = cursor.getInt(cursor.getColumnIndex("id"));
		text = cursor.getString(cursor.getColumnIndex("text"));
		wallPath = cursor.getString(cursor.getColumnIndex("wall_path"));
		cursor.getInt(cursor.getColumnIndex("musc_id"));
		icon = cursor.getInt(cursor.getColumnIndex("icon"));
		iconB = cursor.getInt(cursor.getColumnIndex("icon_b"));
		isWifi = cursor.getInt(cursor.getColumnIndex("is_wifi"));
		brightness = cursor.getInt(cursor.getColumnIndex("bright"));
		ringVolume = cursor.getInt(cursor.getColumnIndex("audio"));
		notifyVolume = cursor.getInt(cursor.getColumnIndex("v_notice"));
		mediaVolume = cursor.getInt(cursor.getColumnIndex("v_musc"));
		vCallVibration = cursor.getInt(cursor.getColumnIndex("m_call_vibration"));
		cursor.getString(cursor.getColumnIndex("musc_desc"));
		ringtone = cursor.getString(cursor.getColumnIndex("ringtone"));
		// A null or unexpected value reads as visible; only "false" hides the scene.
		String v = cursor.getString(cursor.getColumnIndex("visibility"));
		if ("false".equals(v)) {
			visible = false;
		} else {
			visible = true;
		}
		// Same rule: only "false" gives isDefault false.
		v = cursor.getString(cursor.getColumnIndex("musc_def"));
		if ("false".equals(v)) {
			isDefault = false;
		} else {
			isDefault = true;
		}
		enabled = cursor.getInt(cursor.getColumnIndex("enabled"));
	}

	@Override
	public String toString() {
		return text;
	}
}
