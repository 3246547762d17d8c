/*
 * Receives a broadcast and does nothing with it, since onReceive has an empty body.
 */
package com.torronix.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 来电话广播接收器
 */
public class PhoneStatReceiver extends BroadcastReceiver {
	
	@Override
	public void onReceive(Context context, Intent intent) {
	}
}
