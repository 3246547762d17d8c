/*
 * Tests MxConfigActivity, the scene editor opened with a scene id as intent data, and the screens
 * it leads to. The tap helper clicks a preference row by position, using the constants at the top,
 * then idles so that any dialog, picker start or toggle has happened. Back saves the editor's
 * changes, which are read back through CRBTApplication. Timed scenes are checked through the alarm
 * shadow and the times table. Wallpaper picking is checked through a content provider registered
 * under "gallery".
 */
package com.torronix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.TimePicker;

import com.torronix.activity.MxConfigActivity;
import com.torronix.activity.RunLoadConfigActivity;
import com.torronix.alarm.SetTimeForm;
import com.torronix.config.Scene;
import com.torronix.util.WallpaperCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SceneSettingsTest extends AppTestCase {
	/**
	 * Editor row positions used by tap; rows 6 and 7 are not used in this class.
	 */
	private static final int LABEL = 0, SOUND = 1, RINGTONE = 2, VIBRATION = 3, TIMED = 4,
			TIME = 5, WALLPAPER = 8, DROP = 9;
	private final Application app = RuntimeEnvironment.getApplication();
	private final ShadowAlarmManager alarms = shadowOf(
			(AlarmManager) app.getSystemService(Context.ALARM_SERVICE));

	/**
	 * The scene id goes in as the intent's data uri, for example "2".
	 */
	private static MxConfigActivity open(String sceneId) {
		return Robolectric.buildActivity(MxConfigActivity.class,
				new Intent().setData(Uri.parse(sceneId))).setup().get();
	}

	private static AlertDialog tap(MxConfigActivity config, int position) {
		shadowOf(config.getListView()).performItemClick(position);
		shadowOf(Looper.getMainLooper()).idle();
		// For rows that show no dialog, this is whatever dialog was shown last, and callers then
		// ignore it.
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	@Test
	public void settingsScreenRenamesSetsVolumesAndRingtoneThenSaves() {
		MxConfigActivity config = open("2");
		// The editor's title is the scene's name.
		assertEquals("会议", config.getTitle().toString());

		AlertDialog label = tap(config, LABEL);
		((EditText) label.findViewById(R.id.labelName)).setText("开会");
		GridView icons = (GridView) label.findViewById(R.id.iconsGrid);
		shadowOf(icons).populateItems();
		// Icon 5 of the dialog grid sets both icon fields, disabledIcons[5] and enabledIcons[5],
		// as checked after Back.
		shadowOf(icons).performItemClick(5);
		press(label, DialogInterface.BUTTON_POSITIVE);

		AlertDialog sound = tap(config, SOUND);
		((SeekBar) sound.findViewById(R.id.sound_ring)).setProgress(3);
		((SeekBar) sound.findViewById(R.id.sound_notify)).setProgress(2);
		// The media bar's maximum is the music stream's maximum volume.
		SeekBar media = (SeekBar) sound.findViewById(R.id.sound_media);
		assertEquals(((AudioManager) app.getSystemService(Context.AUDIO_SERVICE))
				.getStreamMaxVolume(AudioManager.STREAM_MUSIC), media.getMax());
		media.setProgress(12);
		press(sound, DialogInterface.BUTTON_POSITIVE);

		Uri tone = Uri.parse("content://media/internal/audio/media/7");
		// Registers this uri with ShadowMediaPlayer so that it is accepted as a data source.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, tone),
				new ShadowMediaPlayer.MediaInfo());
		tap(config, RINGTONE);
		ShadowActivity shadow = shadowOf(config);
		Intent picker = shadow.getNextStartedActivity();
		assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, picker.getAction());
		// Returns the picked tone as the picker's result; the "crbtRing" summary then becomes the
		// tone's title.
		shadow.receiveResult(picker, Activity.RESULT_OK,
				new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, tone));
		assertEquals(RingtoneManager.getRingtone(app, tone).getTitle(app),
				config.findPreference("crbtRing").getSummary());

		// Back writes every edit: name "开会", volumes 3, 2 and 12, the tone uri and both icons.
		pressBack(config);
		Scene saved = CRBTApplication.getSceneById(app, 2);
		assertEquals("开会", saved.text);
		assertEquals(3, saved.ringVolume);
		assertEquals(2, saved.notifyVolume);
		assertEquals(12, saved.mediaVolume);
		assertEquals(tone.toString(), saved.ringtone);
		assertEquals(com.torronix.util.Constants.disabledIcons[5], saved.icon);
		assertEquals(com.torronix.util.Constants.enabledIcons[5], saved.iconB);
	}

	@Test
	public void emptyNameIsSavedAsUndefinedAndVibrationVibrates() {
		// Scene 1 is stored with a tone uri that has no media info registered before its editor
		// opens.
		Scene standard = CRBTApplication.getSceneById(app, 1);
		standard.ringtone = "content://media/internal/audio/media/999";
		CRBTApplication.saveScene(app, standard);
		MxConfigActivity config = open("1");
		AlertDialog label = tap(config, LABEL);
		((EditText) label.findViewById(R.id.labelName)).setText("");
		// An empty name is saved as "未定义".
		press(label, DialogInterface.BUTTON_POSITIVE);
		// Tapping the vibration row vibrates the device at once, and Back later saves
		// vCallVibration as 1.
		tap(config, VIBRATION);
		assertTrue(shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
		pressBack(config);
		Scene saved = CRBTApplication.getSceneById(app, 1);
		assertEquals("未定义", saved.text);
		assertEquals(1, saved.vCallVibration);
	}

	/** The scenes that the armed alarms load, in order. */
	private String armed() {
		// Reads each scheduled alarm's intent, checks that it targets RunLoadConfigActivity and
		// keeps its data, a scene id.
		List<String> scenes = new ArrayList<String>();
		for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
			Intent intent = shadowOf(alarm.operation).getSavedIntent();
			assertEquals(RunLoadConfigActivity.class.getName(), intent.getComponent().getClassName());
			scenes.add(intent.getDataString());
		}
		// Sorting removes scheduling order, so "1123" means two alarms loading scene 1, one
		// loading scene 2 and one loading scene 3.
		Collections.sort(scenes);
		return String.join("", scenes);
	}

	@Test
	public void timedSwitchSchedulesAndCancelsBothAlarms() {
		tap(open("3"), TIMED);
		// Making scene 3 timed arms two alarms, one with its own id and one with id 1; scene 2
		// then adds the same kind of pair.
		assertEquals("13", armed());
		MxConfigActivity config = open("2");
		// The "timeing" row is enabled only while the scene is timed.
		assertFalse(config.findPreference("timeing").isEnabled());
		tap(config, TIMED);
		assertTrue(config.findPreference("timeing").isEnabled());
		assertEquals("1123", armed());
		assertEquals(1, CRBTApplication.getTimeBySceneId(app, 2).enabled);

		// Tapping again cancels only scene 2's pair and sets its times row to 0. After Back, the
		// scene's enabled field is 0 as well.
		tap(config, TIMED);
		assertEquals("13", armed());
		assertEquals(0, CRBTApplication.getTimeBySceneId(app, 2).enabled);
		pressBack(config);
		assertEquals(0, CRBTApplication.getSceneById(app, 2).enabled);
	}

	@Test
	public void timeFormFromALongPressMakesTheSceneTimed() {
		MxConfigActivity config = open("2");
		ListView rows = config.getListView();
		shadowOf(rows).populateItems();
		// A long press on the time row starts SetTimeForm for a result.
		rows.showContextMenuForChild(rows.getChildAt(TIME));
		ShadowActivity shadow = shadowOf(config);
		Intent formIntent = shadow.getNextStartedActivityForResult().intent;
		SetTimeForm form = Robolectric.buildActivity(SetTimeForm.class, formIntent).setup().get();
		TimePicker start = (TimePicker) form.findViewById(R.id.start_time);
		TimePicker end = (TimePicker) form.findViewById(R.id.end_time);
		// The form opens at 0:0 to 0:0 with no day checked.
		assertEquals("0:0 0:0", start.getCurrentHour() + ":" + start.getCurrentMinute() + " "
				+ end.getCurrentHour() + ":" + end.getCurrentMinute());
		int[] days = { R.id.day_monday, R.id.day_tuesday, R.id.day_wednesday, R.id.day_thursday,
				R.id.day_friday, R.id.day_saturday, R.id.day_sunday };
		for (int day : days) {
			assertFalse(((CheckBox) form.findViewById(day)).isChecked());
		}
		((CheckBox) form.findViewById(R.id.time_enabled)).setChecked(true);
		start.setCurrentHour(8);
		end.setCurrentHour(9);
		((CheckBox) form.findViewById(R.id.day_monday)).setChecked(true);
		((CheckBox) form.findViewById(R.id.day_wednesday)).setChecked(true);
		clickText(form.getWindow().getDecorView(), "保存");
		assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
		assertTrue(form.isFinishing());
		// Saving an enabled time arms two alarms, marks scene 2 enabled and writes one times row.
		assertEquals(2, alarms.getScheduledAlarms().size());
		assertEquals(1, CRBTApplication.getSceneById(app, 2).enabled);
		// Reads the times table straight from the app's database file.
		Cursor times = app.openOrCreateDatabase("CBRT_99.db", 0, null)
				.rawQuery("select daysofweek from times where sc_id=?", new String[] { "2" });
		assertEquals(1, times.getCount());
		times.moveToFirst();
		// Checking Monday and Wednesday is stored as daysofweek 5.
		assertEquals(5, times.getInt(0));
		// Handing the form's result to the editor refreshes the "timeing" summary to the saved
		// hours and days.
		shadow.receiveResult(formIntent, Activity.RESULT_OK, null);
		assertEquals(" 从 08:00 到 09:00\n 周一、 周三", config.findPreference("timeing").getSummary());

		// A form built with no intent, changed and then left by "取消" or by Back, saves nothing, so
		// the stored hour stays 8.
		SetTimeForm again = Robolectric.buildActivity(SetTimeForm.class).setup().get();
		((TimePicker) again.findViewById(R.id.start_time)).setCurrentHour(6);
		clickText(again.getWindow().getDecorView(), "取消");
		assertTrue(again.isFinishing());
		SetTimeForm left = Robolectric.buildActivity(SetTimeForm.class).setup().get();
		((TimePicker) left.findViewById(R.id.start_time)).setCurrentHour(6);
		pressBack(left);
		assertTrue(left.isFinishing());
		assertEquals(8, CRBTApplication.getTimeBySceneId(app, 2).hour);

		// With scene 3's editor opened last, saving an enabled form built from no intent arms two
		// more alarms, four in all.
		open("3");
		SetTimeForm other = Robolectric.buildActivity(SetTimeForm.class).setup().get();
		((CheckBox) other.findViewById(R.id.time_enabled)).setChecked(true);
		clickText(other.getWindow().getDecorView(), "保存");
		assertEquals(4, alarms.getScheduledAlarms().size());
	}

	@Test
	public void deleteRemovesTheSceneAndWallpaperEntryOpensWallView() {
		MxConfigActivity config = open("3");
		// The wallpaper row starts CRBTWallView.
		tap(config, WALLPAPER);
		assertEquals(CRBTWallView.class.getName(),
				shadowOf(config).getNextStartedActivity().getComponent().getClassName());
		// Confirming the drop dialog deletes the scene and closes the editor. A lookup of id 3
		// then returns a scene whose sceneId is 0.
		press(tap(config, DROP), DialogInterface.BUTTON_POSITIVE);
		assertTrue(config.isFinishing());
		assertEquals(0, CRBTApplication.getSceneById(app, 3).sceneId);
	}

	/** Stands for the gallery: answers one image row with its file path. */
	public static class Gallery extends ContentProvider {
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args,
				String order) {
			// Every query, whatever its uri, answers one row with a DATA path.
			MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			cursor.addRow(new Object[] { "/sdcard/DCIM/beach.png" });
			return cursor;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return "image/png";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	public void wallViewSavesThePickedImage() {
		Robolectric.setupContentProvider(Gallery.class, "gallery");
		// The wall view then saves into scene 2, whose editor was opened last.
		open("2");
		CRBTWallView wall = Robolectric.buildActivity(CRBTWallView.class).setup().get();
		clickText(wall.getWindow().getDecorView(), "选择壁纸");
		Intent chooser = shadowOf(wall).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// For this content uri, the path the provider answers becomes scene 2's wallPath, fills
		// the wallpaper cache for id 2 and brings a success toast.
		shadowOf(wall).receiveResult(chooser, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://gallery/images/1")));
		assertEquals("/sdcard/DCIM/beach.png", CRBTApplication.getSceneById(app, 2).wallPath);
		assertNotNull(WallpaperCache.get(2));
		assertEquals("设置成功!", ShadowToast.getTextOfLatestToast());

		// A file uri gives its path directly.
		shadowOf(wall).receiveResult(chooser, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("file:///sdcard/Download/hill.png")));
		assertEquals("/sdcard/Download/hill.png", CRBTApplication.getSceneById(app, 2).wallPath);
	}
}
