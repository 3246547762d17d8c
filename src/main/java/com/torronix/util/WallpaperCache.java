/*
 * Keeps one BitmapDrawable per scene id in a process-wide static HashMap. put replaces any earlier
 * entry, and get returns null for an id never stored.
 */
package com.torronix.util;

import android.graphics.drawable.BitmapDrawable;

import java.util.HashMap;
import java.util.Map;

/**
 * 壁纸缓存工具类
 */
public final class WallpaperCache {

	/**
	 * 壁纸缓存
	 */
	private static Map<Integer, BitmapDrawable> drawables = new HashMap<Integer, BitmapDrawable>();

	/**
	 * 加入缓存
	 */
	public static void put(BitmapDrawable drawable, int sceneId) {
		drawables.put(sceneId, drawable);
	}

	/**
	 * 获取缓存壁纸
	 */
	public static BitmapDrawable get(int sceneId) {
		return drawables.get(sceneId);
	}

}
