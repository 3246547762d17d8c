/*
 * Stand-in for the MobclickAgent class of an old analytics SDK that no package registry serves.
 * Each call only logs its name; nothing is counted or sent.
 */
package com.mobclick.android;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {
	public static void onResume(Context context) {
		Log.i("MobclickAgent", "onResume");
	}

	public static void onPause(Context context) {
		Log.i("MobclickAgent", "onPause");
	}
}
