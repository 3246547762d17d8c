/*
 * Runs a timed scene as a pair of alarms that hand off to each other. A start broadcast applies
 * the scene and schedules a stop at the end time. A stop broadcast applies scene 1 and schedules
 * the next start. Both carry the scene id in "SID", which is used to look up the AlarmTime and as
 * the PendingIntent request code. After either branch, the widget is asked to refresh.
 */
package com.torronix.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.torronix.CRBTApplication;
import com.torronix.CRBTWidget;
import com.torronix.alarm.RepeatMask;
import com.torronix.config.AlarmTime;

/**
 * 定时广播接收器
 */
public class TimeingReceiver extends BroadcastReceiver {

	/**
	 * 定时配置
	 */
	private AlarmTime timing;

	@Override
	public void onReceive(Context context, Intent intent) {
		// Missing extras default to SID 0 and to a start broadcast.
		int sid = intent.getIntExtra("SID", 0);
		boolean stop = intent.getBooleanExtra("stop", false);
		this.timing = CRBTApplication.getTimeBySceneId(context, sid);
		if (stop) {
			Toast.makeText(context, "定时停止! ", Toast.LENGTH_SHORT).show();
			// Scene 1 is the scene applied whenever a timing ends.
			CRBTApplication.applyScene(context, 1);
			AlarmManager am = (AlarmManager) context
					.getSystemService(Context.ALARM_SERVICE);
			// Both alarms use the scene id as request code with FLAG_UPDATE_CURRENT, so each
			// replaces this scene's pending one rather than adding a second.
			Intent i = new Intent(context, TimeingReceiver.class);
			i.putExtra("SID", this.timing.sceneId);
			PendingIntent pd = PendingIntent
					.getBroadcast(context, this.timing.sceneId, i,
							PendingIntent.FLAG_UPDATE_CURRENT);
			// The next start comes from hour and minutes restricted to the daysOfWeek mask. This
			// intent has no stop extra, so it arrives as a start.
			am.set(AlarmManager.RTC_WAKEUP, AlarmTime.nextTrigger(timing.hour,
					timing.minutes, new RepeatMask(timing.daysOfWeek))
					.getTimeInMillis(), pd);
			Log.i("TimeingReceiver", "定时停止响应并发出从新开始广播");
		} else {
			Toast.makeText(context, " 定时启动! ", Toast.LENGTH_SHORT).show();
			CRBTApplication.applyScene(context, timing.sceneId);
			AlarmManager am = (AlarmManager) context
					.getSystemService(Context.ALARM_SERVICE);
			Intent i = new Intent(context, TimeingReceiver.class);
			i.putExtra("SID", this.timing.sceneId);
			i.putExtra("stop", true);
			PendingIntent pd = PendingIntent
					.getBroadcast(context, this.timing.sceneId, i,
							PendingIntent.FLAG_UPDATE_CURRENT);
			// The stop is scheduled at endHour:endMinutes using the same day mask.
			am.set(AlarmManager.RTC_WAKEUP, AlarmTime.nextTrigger(
					timing.endHour, timing.endMinutes,
					new RepeatMask(timing.daysOfWeek)).getTimeInMillis(), pd);
			Log.i("TimeingReceiver", "定时响应并发出停止广播");
		}

		// An explicit APPWIDGET_UPDATE makes the widget show the scene just applied.
		Intent intent1 = new Intent(context, CRBTWidget.class);
		intent1.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
		context.sendBroadcast(intent1);

	}
}
