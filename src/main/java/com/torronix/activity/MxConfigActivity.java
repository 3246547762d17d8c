/*
 * Edits one scene's settings through preferences. The scene id arrives as the intent's data
 * string, and the loaded Scene is kept in the static currentConfig, which the change handlers
 * alter in place while setting the static dirty flag. Nothing is written until saveIfChanged runs
 * on back or on a swipe. Toggling the timer preference also schedules or cancels the scene's start
 * and end alarms and saves the AlarmTime at once. Results from the time picker (request 4) and the
 * image picker (request 0) refresh the screen or store the wallpaper path.
 */
package com.torronix.activity;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.provider.MediaStore;
import android.util.Log;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.torronix.CRBTApplication;
import com.torronix.CRBTWallView;
import com.torronix.R;
import com.torronix.alarm.RepeatMask;
import com.torronix.alarm.SetTimeForm;
import com.torronix.config.AlarmTime;
import com.torronix.config.Scene;
import com.torronix.configs.RingtoneConfigPreference;
import com.torronix.util.Constants;
import com.torronix.util.WallpaperCache;

import java.util.Calendar;

public class MxConfigActivity extends PreferenceActivity implements
		Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener {

	private CheckBoxPreference alarmPref;
	RingtoneConfigPreference ringtonePref;
	private CheckBoxPreference vibrationPref;
	private CheckBoxPreference wifiPref;

	/**
	 * Set by the change handlers and read by saveIfChanged, which writes only while it is true;
	 * nothing in this class sets it back to false.
	 */
	public static boolean dirty = false;

	/**
	 * Static, so SwipeTouchListener's save call and the result handlers work on the same Scene
	 * object the preferences edit.
	 */
	public static Scene currentConfig;
	private Preference timePref;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.addPreferencesFromResource(R.xml.config_preferences);

		getSharedPreferences(Constants.PREFS_NAME, 0);

		timePref = this.findPreference("timeing");
		ringtonePref = (RingtoneConfigPreference) this
				.findPreference("crbtRing");
		vibrationPref = (CheckBoxPreference) this.findPreference("vibration");
		alarmPref = (CheckBoxPreference) this.findPreference("isTime");
		wifiPref = (CheckBoxPreference) this.findPreference("wifi");

		// A missing or non-numeric data string leaves configId at 0, and 0 is then passed to
		// getSceneById.
		String configIdStr = this.getIntent().getDataString();
		int configId = 0;
		try {
			configId = Integer.valueOf(configIdStr);
		} catch (Exception e) {
		}
		currentConfig = CRBTApplication.getSceneById(this, configId);

		this.setTitle(currentConfig.text);

		// 注册Menu事件
		this.getListView().setOnCreateContextMenuListener(this);

		// A horizontal fling saves and leaves, the same as the back key.
		this.getListView().setOnTouchListener(
				new SwipeTouchListener(this, this));

		// A summary is shown only when a ringtone URI is stored and still resolves. An empty
		// string counts as none.
		if (currentConfig.ringtone != null
				&& !"".equals(currentConfig.ringtone)) {
			Ringtone ringtone = RingtoneManager.getRingtone(this, Uri
					.parse(currentConfig.ringtone));
			if (ringtone != null) {
				ringtonePref.setSummary(ringtone.getTitle(this));
			}
		}
		ringtonePref.setListener(new RingtoneSelectListener(this));

		// Flags are stored as ints where 1 means on; any other value shows as unchecked.
		vibrationPref.setChecked(currentConfig.vCallVibration == 1);
		vibrationPref.setOnPreferenceChangeListener(this);

		wifiPref.setChecked(currentConfig.isWifi == 1);
		wifiPref.setOnPreferenceChangeListener(this);

		alarmPref.setChecked(currentConfig.enabled == 1);
		alarmPref.setOnPreferenceChangeListener(this);
		// The time preference is usable only while the timer is on, and it is switched again
		// whenever the timer toggles.
		timePref.setEnabled(currentConfig.enabled == 1);
		timePref.setOnPreferenceClickListener(this);

		AlarmTime at = CRBTApplication.getTimeBySceneId(this, currentConfig.sceneId);
		if (at != null) {
			this.timePref.setSummary(at.describe(this));
		}
	}

	public boolean onPreferenceClick(Preference preference) {
		if (preference == this.timePref) {
			Intent iset = new Intent(this, SetTimeForm.class);
			// Request code 4 is picked up in onActivityResult to refresh the time summary.
			startActivityForResult(iset, 4);
		}

		return false;
	}

	public boolean onPreferenceChange(Preference preference, Object newValue) {
		if (preference == this.vibrationPref) {
			// Each handler flips the stored int instead of reading newValue.
			if (currentConfig.vCallVibration == 0) {
				currentConfig.vCallVibration = 1;
				Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
				// The pattern waits 1000 ms, then vibrates 50 ms, pauses 50 ms, vibrates 100 ms
				// and pauses 50 ms; a repeat index of -1 plays it once.
				long[] pattern = new long[] { 1000, 50, 50, 100, 50 };
				vibrator.vibrate(pattern, -1);
			} else
				currentConfig.vCallVibration = 0;
			dirty = true;
		}

		if (preference == this.wifiPref) {
			if (currentConfig.isWifi == 0) {
				currentConfig.isWifi = 1;
			} else
				currentConfig.isWifi = 0;
			dirty = true;
		}
		AlarmManager am;

		// Enabling schedules two alarms: one at the start time that loads this scene, and one at
		// the end time that loads scene "1". Extras are not part of PendingIntent matching, so the
		// data URI keeps the two apart, and the end alarm's request code, the scene id, keeps each
		// scene's end alarm apart from the others' and from scene 1's start.
		if (preference == this.alarmPref) {
			// The Scene and its AlarmTime flip together, and the AlarmTime is saved below in both
			// branches.
			AlarmTime at = CRBTApplication.loadAlarm(this, currentConfig.sceneId);
			if (currentConfig.enabled == 0) {
				currentConfig.enabled = 1;
				at.enabled = 1;
				am = (AlarmManager) getSystemService(ALARM_SERVICE);
				Intent i = new Intent(this, RunLoadConfigActivity.class);
				i.setData(Uri.parse(at.sceneId + ""));
				i.putExtra("cid", at.alarmId);
				PendingIntent pi = PendingIntent.getActivity(this, 0, i,
						PendingIntent.FLAG_UPDATE_CURRENT);

				// Only the next matching hour, minute and repeat day is set, as a single alarm;
				// RunLoadConfigActivity.setAlarms builds the same pair again.
				Calendar c = AlarmTime.nextTrigger(at.hour, at.minutes,
						new RepeatMask(at.daysOfWeek));
				am.set(AlarmManager.RTC_WAKEUP, c.getTimeInMillis(), pi);

				Log.i("定时启动", "----------------------");

				am = (AlarmManager) getSystemService(ALARM_SERVICE);
				i = new Intent(this, RunLoadConfigActivity.class);
				i.setData(Uri.parse("1"));
				i.putExtra("cid", at.alarmId);
				pi = PendingIntent.getActivity(this, at.sceneId, i,
						PendingIntent.FLAG_UPDATE_CURRENT);

				c = AlarmTime.nextTrigger(at.endHour, at.endMinutes,
						new RepeatMask(at.daysOfWeek));
				am.set(AlarmManager.RTC_WAKEUP, c.getTimeInMillis(), pi);
			} else {
				// A cancel only matches a PendingIntent equal to the scheduled one, so the intent,
				// data URI and request code of each alarm here mirror the enabling branch exactly.
				currentConfig.enabled = 0;
				at.enabled = 0;
				am = (AlarmManager) getSystemService(ALARM_SERVICE);
				Intent i = new Intent(this, RunLoadConfigActivity.class);
				i.setData(Uri.parse(at.sceneId + ""));
				i.putExtra("cid", at.alarmId);
				PendingIntent pi = PendingIntent.getActivity(this, 0, i,
						PendingIntent.FLAG_UPDATE_CURRENT);

				am.cancel(pi);
				Log.i("定时取消", "----------------------");

				am = (AlarmManager) getSystemService(ALARM_SERVICE);
				i = new Intent(this, RunLoadConfigActivity.class);
				i.setData(Uri.parse("1"));
				i.putExtra("cid", at.alarmId);
				pi = PendingIntent.getActivity(this, at.sceneId, i,
						PendingIntent.FLAG_UPDATE_CURRENT);

				am.cancel(pi);
			}

			timePref.setEnabled(currentConfig.enabled == 1);

			// Saved at once, apart from the Scene, which waits for saveIfChanged.
			CRBTApplication.saveTime(this, at);

			dirty = true;
		}
		// The return value decides whether the preference keeps its new value, and it is the
		// shared dirty flag, not a result of this call alone.
		return dirty;
	}

	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);

		AdapterView.AdapterContextMenuInfo mi;
		try {
			mi = (AdapterView.AdapterContextMenuInfo) menuInfo;
		} catch (ClassCastException e) {
			e.printStackTrace();
			return;
		}

		// Only the item at list position 5 acts, opening the time picker just as a click on the
		// time preference does.
		switch (mi.position) {
		case 5:
			Intent iset = new Intent(this, SetTimeForm.class);
			startActivityForResult(iset, 4);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			// Request code 0 returns a picked image. Its file path is read from the MediaStore
			// DATA column of the first row, or is the path of a file address, which has no
			// provider to ask. Any other address without that column leaves the path as it was.
			if (requestCode == 0) {
				Uri uri = data.getData();
				Scene config = currentConfig;
				Cursor c = managedQuery(uri,
						new String[] { MediaStore.Images.Media.DATA }, null,
						null, null);
				if (c == null || c.getColumnIndex(MediaStore.Images.Media.DATA) < 0) {
					if ("file".equals(uri.getScheme())) {
						config.wallPath = uri.getPath();
					}
				} else {
					int column_index = c
							.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					c.moveToFirst();
					config.wallPath = c.getString(column_index);
				}
				CRBTApplication.saveScene(this, currentConfig);

				// The wallpaper cache is keyed by scene id and filled from the path just saved,
				// before the preview activity opens.
				WallpaperCache.put(new BitmapDrawable(
						currentConfig.wallPath), currentConfig.sceneId);
				Intent i = new Intent(this, CRBTWallView.class);
				startActivity(i);

				dirty = true;
			}
			if (requestCode == 4) {
				// The AlarmTime is read again so the summary shows the stored times; nothing
				// changes if the scene has none.
				AlarmTime at = CRBTApplication.getTimeBySceneId(this, currentConfig.sceneId);
				if (at != null) {
					this.alarmPref.setChecked(currentConfig.enabled == 1);
					this.timePref.setSummary(at.describe(this));
					Toast.makeText(this, " 设置成功 ", Toast.LENGTH_SHORT).show();
				}
			}
		}

		// Passed on for every result, whether handled here or not.
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Log.i("CRBTMain", "onKeyDown");
		// Saves before the default back handling runs; repeated back events do not save again.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			saveIfChanged();
		}
		return super.onKeyDown(keyCode, event);
	}

	public final void saveIfChanged() {
		if (dirty) {
			// A null or empty name is replaced with a placeholder label before saving, so a saved
			// scene always has text.
			if (currentConfig.text == null || "".equals(currentConfig.text)) {
				currentConfig.text = "未定义";
			}

			CRBTApplication.saveScene(this, currentConfig);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		com.mobclick.android.MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		com.mobclick.android.MobclickAgent.onPause(this);
	}
}
