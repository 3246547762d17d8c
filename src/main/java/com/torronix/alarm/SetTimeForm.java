/*
 * Edits a scene's start and end times, its repeat days and its enabled flag in a form with two
 * 24-hour TimePickers and seven day checkboxes. onCreate loads the alarm for
 * MxConfigActivity.currentConfig into a static field and fills the form from it. onClickSave reads
 * the form back and builds the day mask. If the alarm is enabled, it sets two one-shot wakeup
 * alarms that open RunLoadConfigActivity, one at the start time and one at the end time. It then
 * saves the scene and the alarm and finishes with RESULT_OK, while cancel takes the normal Back
 * path without saving.
 */
package com.torronix.alarm;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TimePicker;

import com.torronix.CRBTApplication;
import com.torronix.R;
import com.torronix.activity.MxConfigActivity;
import com.torronix.activity.RunLoadConfigActivity;
import com.torronix.config.AlarmTime;

import java.util.ArrayList;

public class SetTimeForm extends Activity {
    /**
     * Static, so any other instance shares it; each onCreate replaces it.
     */
    private static AlarmTime alarm;
    private CheckBox enabledBox;
    private TimePicker endTimePicker;
    private EditText focusSink;
    private String logTag;
    private TimePicker startTimePicker;
    private ArrayList dayCheckBoxes;
    private int[] dayCheckBoxIds;
    private int[] dayBits;

    public SetTimeForm() {
        this.logTag = "SetTimeForm";
        // The checkbox ids and dayBits run in the same Monday-to-Sunday order, so index i matches
        // RepeatMask's Monday-based bit i.
        this.dayCheckBoxIds = new int[] { R.id.day_monday, R.id.day_tuesday, R.id.day_wednesday, R.id.day_thursday,
                R.id.day_friday, R.id.day_saturday, R.id.day_sunday };
        // Each entry is 1 << i. Example: Monday and Friday checked give 1 + 16 = 17.
        this.dayBits = new int[] { 1, 2, 4, 8, 16, 32, 64 };
        this.dayCheckBoxes = new ArrayList();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_time_form);
        alarm = CRBTApplication.loadAlarm(this, MxConfigActivity.currentConfig.sceneId);
        this.enabledBox = (CheckBox) this.findViewById(R.id.time_enabled);
        // The enabled box follows the scene's flag, not the alarm's enabled field.
        this.enabledBox.setChecked(MxConfigActivity.currentConfig.enabled == 1);
        this.startTimePicker = (TimePicker) this.findViewById(R.id.start_time);
        this.startTimePicker.addStatesFromChildren();
        this.startTimePicker.setIs24HourView(true);
        this.startTimePicker.setCurrentHour(alarm.hour);
        this.startTimePicker.setCurrentMinute(alarm.minutes);
        this.endTimePicker = (TimePicker) this.findViewById(R.id.end_time);
        this.endTimePicker.addStatesFromChildren();
        this.endTimePicker.setIs24HourView(true);
        this.endTimePicker.setCurrentHour(alarm.endHour);
        this.endTimePicker.setCurrentMinute(alarm.endMinutes);
        this.focusSink = (EditText) this.findViewById(R.id.focus_sink);
        // Both listeners only log; neither changes the form.
        this.endTimePicker.setOnKeyListener(new KeyLogger());
        this.startTimePicker.setOnTimeChangedListener(new TimeChangeLogger());
        RepeatMask rm = new RepeatMask(alarm.daysOfWeek);
        for (int i = 0; i < this.dayCheckBoxIds.length; ++i) {
            CheckBox cb = (CheckBox) this.findViewById(this.dayCheckBoxIds[i]);
            // Example: mask 17 checks Monday (bit 0) and Friday (bit 4) and leaves the rest clear.
            cb.setChecked((rm.mask & 1 << i) > 0);
            this.dayCheckBoxes.add(cb);
        }
    }

    public void onClickCance(View v) {
        // Handled like the Back key, so nothing is saved.
        this.onBackPressed();
    }

    public void onClickSave(View v) {
        // briefly show and focus the hidden field so the time pickers commit typed input
        this.focusSink.setVisibility(View.VISIBLE);
        this.focusSink.setFocusable(true);
        this.focusSink.setFocusableInTouchMode(true);
        this.focusSink.requestFocus();
        this.focusSink.setVisibility(View.GONE);
        int daysMask = 0;
        for (int i = 0; i < this.dayCheckBoxes.size(); ++i) {
            // Adding works like OR here, because each bit value is added at most once.
            daysMask = ((CheckBox) this.dayCheckBoxes.get(i)).isChecked() ? this.dayBits[i] + daysMask : daysMask;
        }
        boolean enabled = this.enabledBox.isChecked();
        alarm.hour = this.startTimePicker.getCurrentHour();
        alarm.minutes = this.startTimePicker.getCurrentMinute();
        alarm.endHour = this.endTimePicker.getCurrentHour();
        alarm.endMinutes = this.endTimePicker.getCurrentMinute();
        alarm.daysOfWeek = daysMask;
        if (enabled) {
            alarm.enabled = 1;
            // The flag is set on both the alarm and the shared currentConfig, and both are saved
            // below.
            MxConfigActivity.currentConfig.enabled = 1;
            AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            Intent i = new Intent(this, RunLoadConfigActivity.class);
            i.setData(Uri.parse("" + alarm.sceneId));
            // cid carries the alarm id to RunLoadConfigActivity.
            i.putExtra("cid", alarm.alarmId);
            // Both intents share the component. The data URI and the end alarm's request code,
            // the scene id, keep them apart and keep each scene's end alarm apart from the others'.
            PendingIntent startPending = PendingIntent.getActivity(this, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
            am.set(AlarmManager.RTC_WAKEUP, AlarmTime.nextTrigger(alarm.hour, alarm.minutes, new RepeatMask(alarm.daysOfWeek)).getTimeInMillis(), startPending);
            Log.i(this.logTag, "定时启动");
            AlarmManager am1 = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            Intent i1 = new Intent(this, RunLoadConfigActivity.class);
            // The end intent's data is the fixed URI "1", not the scene id, while its cid extra is
            // the same alarm id.
            i1.setData(Uri.parse("1"));
            i1.putExtra("cid", alarm.alarmId);
            PendingIntent endPending = PendingIntent.getActivity(this, alarm.sceneId, i1,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            am1.set(AlarmManager.RTC_WAKEUP, AlarmTime.nextTrigger(alarm.endHour, alarm.endMinutes, new RepeatMask(alarm.daysOfWeek)).getTimeInMillis(), endPending);
        } else {
            // Disabling clears both flags and sets no alarm.
            alarm.enabled = 0;
            MxConfigActivity.currentConfig.enabled = 0;
        }
        // Scene and alarm are saved on both paths, enabled or not.
        CRBTApplication.saveScene(this, MxConfigActivity.currentConfig);
        CRBTApplication.saveTime(this, alarm);
        // RESULT_OK tells the caller that the form was saved.
        this.setResult(RESULT_OK);
        this.finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.i(this.logTag, "keyCode:" + keyCode);
        return super.onKeyDown(keyCode, event);
    }
}
