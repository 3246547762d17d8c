/*
 * Stand-in for the class "a" of the same old analytics and update SDK (start-up calls, update
 * check). Each call only logs its name; nothing is checked, counted or sent.
 */
package com.mobclick.android;

import android.content.Context;
import android.util.Log;

public class a {
	private static final String TAG = "mobclick.a";

	public static void a() {
		Log.i(TAG, "a()");
	}

	public static void c(Context context) {
		Log.i(TAG, "c(Context)");
	}

	public static void d(Context context) {
		Log.i(TAG, "d(Context)");
	}

	public static void e(Context context) {
		Log.i(TAG, "e(Context)");
	}
}
