/*
 * Checks timed scene switching. MxConfigActivity is built with a scene id as data before SetAlarm
 * is built, and leaving SetAlarm arms an AlarmManager alarm whose intent targets TimeingReceiver
 * with the scene id under "SID". Firing the start alarm applies the timed scene and arms an end
 * alarm flagged "stop". Firing the end alarm restores the standard scene and re-arms the start.
 * nextAlarm takes the expected trigger from AlarmTime.nextTrigger, so the check holds whatever the
 * current time is.
 */
package com.torronix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.preference.CheckBoxPreference;

import com.torronix.activity.MxConfigActivity;
import com.torronix.alarm.RepeatMask;
import com.torronix.alarm.SetAlarm;
import com.torronix.config.AlarmTime;
import com.torronix.receiver.TimeingReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TimerTest extends AppTestCase {
	private final Application app = RuntimeEnvironment.getApplication();
	private final AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
	/**
	 * The shadow keeps every alarm scheduled across the activities, so nextAlarm can inspect them
	 * and the tests can fire them.
	 */
	private final ShadowAlarmManager alarms = shadowOf(
			(AlarmManager) app.getSystemService(Context.ALARM_SERVICE));

	/** Checks that the next alarm starts the timer for the scene at its time and days. */
	private Intent nextAlarm(int sceneId, int hour, int minutes, int days) {
		// Only the alarm that peekNextScheduledAlarm returns is checked, and peeking leaves it
		// scheduled for the caller to fire.
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		assertEquals(AlarmTime.nextTrigger(hour, minutes, new RepeatMask(days)).getTimeInMillis(),
				alarm.getTriggerAtMs());
		Intent intent = shadowOf(alarm.operation).getSavedIntent();
		assertEquals(TimeingReceiver.class.getName(), intent.getComponent().getClassName());
		// A missing extra reads as 0, which matches no seeded scene, so the assertion catches it.
		assertEquals(sceneId, intent.getIntExtra("SID", 0));
		return intent;
	}

	@Test
	public void alarmScreenThenTimerSwitchesToRestAndBack() throws Exception {
		// Scene 4 already has its enabled 22:30 to 07:30 daily time, so the "on" box shows
		// checked, and going back arms it.
		Robolectric.buildActivity(MxConfigActivity.class, new Intent().setData(Uri.parse("4")))
				.setup();
		SetAlarm screen = Robolectric.buildActivity(SetAlarm.class).setup().get();
		assertTrue(((CheckBoxPreference) screen.findPreference("on")).isChecked());
		pressBack(screen);

		// Mask 127 sets all seven day bits, so the start is the next 22:30; as a start alarm it
		// has no stop flag.
		assertFalse(nextAlarm(4, 22, 30, 127).getBooleanExtra("stop", false));
		alarms.fireAlarm(alarms.peekNextScheduledAlarm());
		// Firing the start applies scene 4: the ringer goes silent, scene 4 becomes the default,
		// and the start toast appears.
		waitFor(() -> audio.getRingerMode() == AudioManager.RINGER_MODE_SILENT);
		assertEquals("休息", CRBTApplication.getDefaultScene(app).text);
		assertEquals(" 定时启动! ", ShadowToast.getTextOfLatestToast());

		// The fired start has armed the end at 07:30 with stop set. Firing that switches back to
		// scene 1 with a normal ringer.
		assertTrue(nextAlarm(4, 7, 30, 127).getBooleanExtra("stop", false));
		alarms.fireAlarm(alarms.peekNextScheduledAlarm());
		waitFor(() -> audio.getRingerMode() == AudioManager.RINGER_MODE_NORMAL);
		assertEquals("标准", CRBTApplication.getDefaultScene(app).text);
		// The start is re-armed. (Robolectric keeps the old "stop" extra when FLAG_UPDATE_CURRENT
		// replaces extras, so only the time is checked here.)
		assertEquals(AlarmTime.nextTrigger(22, 30, new RepeatMask(127)).getTimeInMillis(),
				alarms.peekNextScheduledAlarm().getTriggerAtMs());
	}

	@Test
	public void aTimePickedForASceneWithoutOneIsSavedOnAndArmed() {
		Robolectric.buildActivity(MxConfigActivity.class, new Intent().setData(Uri.parse("3")))
				.setup();
		SetAlarm screen = Robolectric.buildActivity(SetAlarm.class).setup().get();
		// Scene 3 has no time, so the box starts unchecked. Row 1 opens the time picker, and
		// confirming 7:10 stores the time enabled even though the box is never ticked.
		assertFalse(((CheckBoxPreference) screen.findPreference("on")).isChecked());
		shadowOf(screen.getListView()).performItemClick(1);
		TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateTime(7, 10);
		press(picker, DialogInterface.BUTTON_POSITIVE);
		pressBack(screen);

		AlarmTime saved = CRBTApplication.getTimeBySceneId(app, 3);
		assertEquals("7:10 on", saved.hour + ":" + saved.minutes + (saved.enabled == 1 ? " on" : ""));
		// With days mask 0, the expected trigger comes from nextTrigger with an empty RepeatMask,
		// whose nextDayOffset is -1.
		nextAlarm(3, 7, 10, 0);

		Robolectric.buildActivity(MxConfigActivity.class, new Intent().setData(Uri.parse("4")))
				.setup();
		pressBack(Robolectric.buildActivity(SetAlarm.class).setup().get());
		// Scene 4's timer is armed beside scene 3's, one alarm each, so arming one scene does not
		// replace the other's alarm.
		assertEquals(2, alarms.getScheduledAlarms().size());
	}
}
