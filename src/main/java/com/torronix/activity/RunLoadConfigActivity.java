/*
 * Applies a scene when launched, and is the target of the alarm intents built in MxConfigActivity
 * and in setAlarms. The scene id comes from the intent's data string, falling back to 1 when that
 * is absent or blank. The scene is applied on the UI thread, and then ProfileApplyThread is
 * started with this activity. setAlarms schedules the start and end alarms again for the AlarmTime
 * named by the cid extra.
 */
package com.torronix.activity;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.TextView;

import com.torronix.CRBTApplication;
import com.torronix.R;
import com.torronix.alarm.RepeatMask;
import com.torronix.config.AlarmTime;
import com.torronix.config.Scene;

import java.util.Calendar;

public class RunLoadConfigActivity extends Activity {
	String logTag = "com.ztiop.activity.RunLoadConfigActivity";
	Scene config;
	TextView titleView;
	Handler handler = new StatusHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.run_loadprofile);
		titleView = (TextView) findViewById(R.id.running_status_title);

		final String id = this.getIntent().getDataString();

		int sceneId = 1;
		// The data string must be numeric when present; a null, empty or whitespace-only one falls
		// back to scene 1.
		if (id != null && id.trim().length() > 0)
			sceneId = Integer.valueOf(id);

		config = CRBTApplication.getSceneById(this, sceneId);

		this.setTitle(config.text + "情景设置");

		CRBTApplication.applyScene(this, this.config.sceneId);

		final ProfileApplyThread applyThread = new ProfileApplyThread(this);
		applyThread.start();
	}

	public final void setAlarms(Context context) {
		Log.i(this.logTag, "set Timeing");
		// Without a cid extra, the AlarmTime with id 1 is used.
		int aid = this.getIntent().getIntExtra("cid", 1);
		AlarmTime at = CRBTApplication.getTimeById(context, aid);

		// Nothing is scheduled when the AlarmTime is missing or its enabled value is not 1.
		if (at != null && at.enabled == 1) {
			AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
			// The data, extra and request code 0 match MxConfigActivity's start alarm, so
			// FLAG_UPDATE_CURRENT reuses that PendingIntent instead of adding another, and a
			// cancel there still matches it.
			Intent i = new Intent(this, RunLoadConfigActivity.class);
			i.setData(Uri.parse(at.sceneId + ""));
			i.putExtra("cid", at.alarmId);
			PendingIntent pi = PendingIntent.getActivity(this, 0, i,
					PendingIntent.FLAG_UPDATE_CURRENT);

			Calendar c = AlarmTime.nextTrigger(at.hour, at.minutes,
					new RepeatMask(at.daysOfWeek));
			am.set(AlarmManager.RTC_WAKEUP, c.getTimeInMillis(), pi);

			am = (AlarmManager) getSystemService(ALARM_SERVICE);
			// The end-time alarm always loads scene "1". Its request code is the scene id, as in
			// MxConfigActivity.
			i = new Intent(this, RunLoadConfigActivity.class);
			i.setData(Uri.parse("1"));
			i.putExtra("cid", at.alarmId);
			pi = PendingIntent.getActivity(this, at.sceneId, i,
					PendingIntent.FLAG_UPDATE_CURRENT);

			c = AlarmTime.nextTrigger(at.endHour, at.endMinutes, new RepeatMask(
					at.daysOfWeek));
			am.set(AlarmManager.RTC_WAKEUP, c.getTimeInMillis(), pi);

		}
	}
}
