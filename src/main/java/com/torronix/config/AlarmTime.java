package com.torronix.config;

import android.content.Context;
import android.database.Cursor;

import com.torronix.alarm.RepeatMask;

import java.util.Calendar;

/**
 * Alarm模型类，对应times表
 * 
 */
public final class AlarmTime {
	public int alarmId; // times表标识
	public int hour; // 开始的小时
	public int minutes; // 开始的分钟
	public int endHour;// 结束的时间
	public int endMinutes;// 结束的分钟
	public int daysOfWeek;// Days of week, coded as bit set.
	public int sceneId; // cbr_scene表的标识
	public int enabled;

	public AlarmTime() {
	}

	/**
	 * Reads one row of the times table. sc_id refers to cbr_scene.id.
	 */
	public AlarmTime(Cursor cursor) {
		alarmId = cursor.getInt(cursor.getColumnIndex("id"));
		hour = cursor.getInt(cursor.getColumnIndex("hour"));
		minutes = cursor.getInt(cursor.getColumnIndex("minutes"));
		endHour = cursor.getInt(cursor.getColumnIndex("e_hour"));
		endMinutes = cursor.getInt(cursor.getColumnIndex("e_minutes"));
		daysOfWeek = cursor.getInt(cursor.getColumnIndex("daysofweek"));
		sceneId = cursor.getInt(cursor.getColumnIndex("sc_id"));
		enabled = cursor.getInt(cursor.getColumnIndex("enabled"));
	}

	/*
	 * 计算下一次精确触发时间
	 */
	public static Calendar nextTrigger(final int hour, final int minutes,
			final RepeatMask repeat) {
		final Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());

		int nowHour = calendar.get(Calendar.HOUR_OF_DAY);
		final int nowMinute = calendar.get(Calendar.MINUTE);

		// If we've already past the trigger time, schedule the trigger
		// for the next day the alarm is to be triggered to. That day
		// may not (probably isn't) be today.
		if (hour < nowHour || hour == nowHour && minutes <= nowMinute) {
			// An equal minute also rolls over, so asking for the current minute gives tomorrow. At
			// 22:30, a trigger of 22:30 lands on tomorrow's 22:30.
			calendar.add(Calendar.DAY_OF_YEAR, 1);
		}

		// Fields are set after the day is added, so the date change is kept. Seconds and
		// milliseconds are zeroed so the trigger falls exactly on the minute.
		calendar.set(Calendar.HOUR_OF_DAY, hour);
		calendar.set(Calendar.MINUTE, minutes);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);

		// Scheduling must start on an enabled day so find the next
		// enabled trigger day.
		final int offset = repeat.nextDayOffset(calendar);
		// Only a positive offset moves the date; the repeat mask decides how many days ahead.
		if (offset > 0) {
			calendar.add(Calendar.DAY_OF_WEEK, offset);
		}

		return calendar;
	}

	/**
	 * 获取Alarm设置信息：起止时间与重复日期
	 * @param context 应用或组件的Context
	 * @return 描述文本
	 */
	public final String describe(Context context) {
		final RepeatMask repeat = new RepeatMask(daysOfWeek);
		// Pads one digit to two places. 7:05 to 22:30 reads "07:05" to "22:30".
		String h = hour > 9 ? hour + "" : "0" + hour;
		String m = minutes > 9 ? minutes + "" : "0" + minutes;
		String he = endHour > 9 ? endHour + "" : "0" + endHour;
		String me = endMinutes > 9 ? endMinutes + "" : "0" + endMinutes;
		return " 从 " + h + ":" + m + " 到 " + he + ":" + me + "\n "
				+ repeat.describeDays(context);
	}
}
