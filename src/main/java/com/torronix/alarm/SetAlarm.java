/*
 * Edits the alarm of the scene open in MxConfigActivity as a preference screen with an on/off
 * checkbox and a time entry. onCreate loads the alarm into a static field, and the checkbox click
 * and the time dialog change it in place. It is saved only when Back is pressed, and that also
 * schedules it if it is enabled. The delete menu item only finishes the activity, without saving.
 */
package com.torronix.alarm;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TimePicker;

import com.torronix.CRBTApplication;
import com.torronix.R;
import com.torronix.activity.MxConfigActivity;
import com.torronix.config.AlarmTime;
import com.torronix.receiver.TimeingReceiver;

public class SetAlarm extends PreferenceActivity implements TimePickerDialog.OnTimeSetListener {
    /**
     * Static, so any other instance shares it, and it stays set after the activity ends until the
     * next onCreate replaces it.
     */
    private static AlarmTime alarm;
    private CheckBoxPreference enabledPref;
    private int hour;
    private int minute;
    private MenuItem deleteItem;
    private ContentObserver observer;
    private Preference timePref;

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        // MxConfigActivity.currentConfig must be set before this activity starts.
        alarm = CRBTApplication.loadAlarm(this, MxConfigActivity.currentConfig.sceneId);
        addPreferencesFromResource(R.xml.set_alarm);
        // hour and minute mirror the alarm's time so the picker dialog can open on it.
        this.hour = alarm.hour;
        this.minute = alarm.minutes;
        getListView().setBackgroundResource(R.drawable.alarm_background);
        // The keys "on" and "time" must exist in the set_alarm XML; a missing "on" key makes
        // setChecked throw.
        this.enabledPref = (CheckBoxPreference) findPreference("on");
        this.enabledPref.setChecked(alarm.enabled == 1);
        this.timePref = findPreference("time");
        this.observer = new SettingsObserver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getContentResolver().unregisterContentObserver(this.observer);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;
        switch (id) {
            case 0:
                // Created at 0:00; onPrepareDialog puts in the real time before each showing.
                dialog = new TimePickerDialog(this, this, 0, 0, DateFormat.is24HourFormat(this));
                dialog.setTitle(R.string.time);
                break;
            default:
                dialog = null;
                break;
        }
        return dialog;
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        super.onPrepareDialog(id, dialog);
        switch (id) {
            case 0:
                ((TimePickerDialog) dialog).updateTime(this.hour, this.minute);
                return;
            default:
                return;
        }
    }

    @Override
    public boolean onPreferenceTreeClick(PreferenceScreen parent, Preference preference) {
        if (preference == this.timePref) {
            showDialog(0);
        } else if (preference == this.enabledPref) {
            // Flips the stored flag on each click of the checkbox.
            if (alarm.enabled == 1) {
                alarm.enabled = 0;
            } else {
                alarm.enabled = 1;
            }
        }
        return super.onPreferenceTreeClick(parent, preference);
    }

    @Override
    public void onTimeSet(TimePicker view, int hour, int minute) {
        this.hour = hour;
        this.minute = minute;
        // Picking a time enables the alarm, checks the box and updates its hour and minutes.
        this.enabledPref.setChecked(true);
        alarm.enabled = 1;
        alarm.hour = this.hour;
        alarm.minutes = this.minute;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Group, item id and order are all 0; the item is kept so onOptionsItemSelected can match
        // it by identity.
        this.deleteItem = menu.add(0, 0, 0, R.string.delete_alarm);
        this.deleteItem.setIcon(android.R.drawable.ic_menu_delete);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item != this.deleteItem) {
            // Any other item returns false and is left to the framework.
            return false;
        }
        finish();
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.i("CRBTMain", "onKeyDown");
        // A repeat count of 0 means auto-repeat does not save or schedule twice.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 && alarm != null) {
            // The alarm is saved whether or not it is enabled; only an enabled alarm is scheduled
            // below.
            CRBTApplication.saveTime(this, alarm);
            if (alarm.enabled == 1) {
                AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                Intent intent = new Intent(this, TimeingReceiver.class);
                // The SID extra carries the scene id to TimeingReceiver.
                intent.putExtra("SID", alarm.sceneId);
                // The scene id as request code with FLAG_UPDATE_CURRENT means the alarm replaces
                // the earlier one for this scene only. A disabled alarm is saved but not
                // unscheduled here.
                PendingIntent sender = PendingIntent.getBroadcast(this, alarm.sceneId, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
                // The alarm wakes the device at the next matching day and time.
                am.set(AlarmManager.RTC_WAKEUP, AlarmTime.nextTrigger(alarm.hour, alarm.minutes, new RepeatMask(alarm.daysOfWeek)).getTimeInMillis(), sender);
            }
        }
        // Passing the key on to super keeps the default Back handling, which closes the activity
        // after the save.
        return super.onKeyDown(keyCode, event);
    }
}
