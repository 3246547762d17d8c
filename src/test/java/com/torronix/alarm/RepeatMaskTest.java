/*
 * Pins down RepeatMask's bit order and AlarmTime.nextTrigger. Bit 0 is Monday through bit 6 for
 * Sunday, so 127 is every day and 0 is none. describeDays names one day in full, joins several
 * days with a separator, and has fixed texts for all days and none. nextDayOffset counts days from
 * a given date to the next chosen day, and nextTrigger places a time of day on that day.
 */
package com.torronix.alarm;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.torronix.config.AlarmTime;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class RepeatMaskTest {

	@Test
	public void describesOneDaySeveralDaysEveryDayAndNone() {
		Context context = RuntimeEnvironment.getApplication();
		assertEquals("星期三", new RepeatMask(4).describeDays(context));
		assertEquals("周一、 周三、 周日", new RepeatMask(1 | 4 | 64).describeDays(context));
		assertEquals("每天", new RepeatMask(127).describeDays(context));
		assertEquals("未曾设置", new RepeatMask(0).describeDays(context));
	}

	@Test
	public void nextDayOffsetCountsFromTheGivenDay() {
		Calendar wednesday = Calendar.getInstance();
		wednesday.set(2026, Calendar.DECEMBER, 16);
		// From a Wednesday, bit 2 is today, so the offset is 0. Monday (1) is five days on. Sunday
		// (64) at four days beats Monday. An empty mask gives -1.
		assertEquals(0, new RepeatMask(4).nextDayOffset(wednesday));
		assertEquals(5, new RepeatMask(1).nextDayOffset(wednesday));
		assertEquals(4, new RepeatMask(64 | 1).nextDayOffset(wednesday));
		assertEquals(-1, new RepeatMask(0).nextDayOffset(wednesday));
		Calendar sunday = Calendar.getInstance();
		sunday.set(2026, Calendar.DECEMBER, 20);
		// From a Sunday, Monday is one day on, so the count wraps past the end of the week.
		assertEquals(1, new RepeatMask(1).nextDayOffset(sunday));
	}

	@Test
	public void nextTriggerRollsPastMidnightToTheNextChosenDay() {
		Calendar now;
		Calendar trigger;
		do {
			now = Calendar.getInstance();
			// Calendar numbers Sunday 1 to Saturday 7, and adding 5 mod 7 turns that into the
			// mask's bit index. For example, Monday 2 becomes 0 and Sunday 1 becomes 6.
			int today = (now.get(Calendar.DAY_OF_WEEK) + 5) % 7;
			// The current minute has passed, so the trigger leaves today; only today's weekday is
			// chosen, so it lands a week on.
			trigger = AlarmTime.nextTrigger(now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE),
					new RepeatMask(1 << today));
		} while (Calendar.getInstance().get(Calendar.MINUTE) != now.get(Calendar.MINUTE));
		// The expected trigger is the same minute a week later, with seconds and milliseconds
		// zeroed to match the trigger.
		Calendar expected = (Calendar) now.clone();
		expected.add(Calendar.DAY_OF_YEAR, 7);
		expected.set(Calendar.SECOND, 0);
		expected.set(Calendar.MILLISECOND, 0);
		assertEquals(expected.getTimeInMillis(), trigger.getTimeInMillis());

		Calendar everyDay = AlarmTime.nextTrigger(now.get(Calendar.HOUR_OF_DAY),
				now.get(Calendar.MINUTE), new RepeatMask(127));
		// With every day set, the trigger is this minute tomorrow. The difference lacks the
		// current seconds, so adding 60000 ms lifts it to at least one day, and it divides to
		// exactly 1.
		assertEquals(1, (everyDay.getTimeInMillis() - now.getTimeInMillis() + 60000) / 86400000);
	}
}
