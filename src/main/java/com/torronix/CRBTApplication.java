/*
 * Keeps every read and write of the scene, whitelist and timer tables in static methods, so
 * callers need only a Context. Each database method opens the database through one lazily made
 * helper and keeps it in the shared static field. It then runs its SQL and closes the database
 * when it finishes without an exception. Saving and deleting follow one rule: an id of zero or
 * less means a row not yet stored, so saving inserts it, while a positive id updates or deletes
 * that row. Applying a scene first flags it as the default row, then sends the broadcast.
 */
package com.torronix;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.torronix.config.AlarmTime;
import com.torronix.config.CallNumber;
import com.torronix.config.Scene;
import com.torronix.config.SceneDatabaseHelper;
import com.torronix.receiver.SceneChangeReceiver;

import java.util.ArrayList;
import java.util.HashMap;

/*
 * 数据库维护类
 */
public class CRBTApplication extends Application {

	/**
	 * Created on the first call, from that call's Context, and reused by every later call.
	 */
	private static SceneDatabaseHelper dbHelper;

	/**
	 * Shared by all methods: each one overwrites it with a newly opened database. After a call
	 * that completed normally, it refers to a closed database.
	 */
	private static SQLiteDatabase database = null;

	/**
	 * Each scene loader replaces it with a new list, so a list returned earlier is not changed by
	 * a later load.
	 */
	private static ArrayList scenes = new ArrayList(0);

	private HashMap properties = new HashMap();

	private static SceneDatabaseHelper getHelper(Context context) {
		if (dbHelper == null) {
			dbHelper = new SceneDatabaseHelper(context);
		}
		return dbHelper;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	/*
	 * 加载可切换的情景（显示且不定时），并返回。
	 */
	public static ArrayList loadSwitchableScenes(Context context) {
		scenes = new ArrayList(0);
		// Any exception is dropped, and the rows read before it are returned.
		try {
			database = getHelper(context).getReadableDatabase();
			// An empty column array selects all columns. Visibility is compared as the text
			// 'true', and rows come back ordered by id.
			Cursor cursor = database.query("cbr_scene",
					new String[0],
					"visibility=? and enabled=0",
					new String[] { "true" }, null, null, "id");
			while (cursor.moveToNext()) {
				scenes.add(new Scene(cursor));
			}
			cursor.close();
			database.close();
		} catch (Exception e) {
		}
		return scenes;
	}

	/*
	 * 界面手动设置缺省情景。点击设置时调用。
	 */
	public static void setDefaultScene(Context context, Scene scene) {
		database = getHelper(context).getWritableDatabase();
		// Clearing every row before flagging the chosen one leaves only that id marked 'true'.
		// Swapping the two statements would clear the new default as well.
		database.execSQL("update cbr_scene set musc_def='false'");
		database.execSQL("update cbr_scene set musc_def='true' where id="
				+ scene.sceneId);
		database.close();
	}

	/*
	 * 界面手动设置缺省情景。点击设置时调用。
	 */
	public static void setDefaultSceneById(Context context, int sceneId) {
		database = getHelper(context).getWritableDatabase();
		// An id with no row leaves no default at all, and getDefaultScene then returns an empty
		// Scene.
		database.execSQL("update cbr_scene set musc_def='false'");
		database.execSQL("update cbr_scene set musc_def='true' where id="
				+ sceneId);
		database.close();
	}

	/*
	 * 设为当前情景并应用：SceneChangeReceiver 读取当前情景并设置铃声、壁纸、音量与WiFi。
	 */
	public static void applyScene(Context context, int sceneId) {
		// The flag is written before the broadcast because the intent carries no scene id, so the
		// receiver can only find the scene through the stored flag.
		setDefaultSceneById(context, sceneId);
		context.sendBroadcast(new Intent(context, SceneChangeReceiver.class));
	}

	/*
	 * 删除指定情景
	 */
	public static void deleteScene(Context context, Scene scene) {
		// An id of zero or less was never stored, so nothing is deleted.
		if (scene.sceneId > 0) {
			database = getHelper(context).getWritableDatabase();
			database.execSQL("delete  from cbr_scene  where id=?",
					new Object[] { scene.sceneId });
			database.close();
		}
	}

	/*
	 * 保存或更新指定情景
	 */
	public static Scene saveScene(Context context, Scene scene) {
		// Booleans are written as the strings 'true' or 'false', the text the queries compare
		// against. The new row's id is not read back, so the returned scene keeps its id of zero
		// or less.
		if (scene.sceneId <= 0) {
			database = getHelper(context).getWritableDatabase();
			database
					.execSQL(
							"insert into cbr_scene (text,visibility,musc_def,audio,v_notice,wall_path,m_call_vibration,icon,icon_b,enabled) values(?,?,?,?,?,?,?,?,?,?)",
							new Object[] { scene.text,scene.visible + "",
									scene.isDefault + "",scene.ringVolume,scene.notifyVolume,
									scene.wallPath,scene.vCallVibration,scene.icon,scene.iconB,scene.enabled});
			database.close();
		} else {

			// Each column is written by its own statement outside any transaction, so an exception
			// partway through leaves the earlier columns already changed. This path also writes
			// v_musc, is_wifi, bright and ringtone, which the insert does not set.
			database = getHelper(context).getWritableDatabase();
			database.execSQL("update cbr_scene set visibility=?  where id=?",
					new Object[] { scene.visible + "", scene.sceneId });
			database.execSQL("update cbr_scene set text=?        where id=?",
					new Object[] { scene.text, scene.sceneId });
			database.execSQL("update cbr_scene set audio=?       where id=?",
					new Object[] { scene.ringVolume, scene.sceneId });
			database.execSQL("update cbr_scene set v_notice=?    where id=?",
					new Object[] { scene.notifyVolume, scene.sceneId });
			database.execSQL("update cbr_scene set v_musc=?      where id=?",
					new Object[] { scene.mediaVolume, scene.sceneId });
			database.execSQL("update cbr_scene set is_wifi=?     where id=?",
					new Object[] { scene.isWifi, scene.sceneId });
			database.execSQL("update cbr_scene set bright=?      where id=?",
					new Object[] { scene.brightness, scene.sceneId });
			database.execSQL("update cbr_scene set icon=?        where id=?",
					new Object[] { scene.icon, scene.sceneId });
			database.execSQL("update cbr_scene set icon_b=?        where id=?",
					new Object[] { scene.iconB, scene.sceneId });
			database.execSQL("update cbr_scene set wall_path=?   where id=?",
					new Object[] { scene.wallPath, scene.sceneId });
			database.execSQL("update cbr_scene set ringtone=?    where id=?",
					new Object[] { scene.ringtone, scene.sceneId });
			database.execSQL("update cbr_scene set enabled=?    where id=?",
					new Object[] { scene.enabled, scene.sceneId });
			database.execSQL("update cbr_scene set m_call_vibration=?  where id=?",
					new Object[] { scene.vCallVibration, scene.sceneId });
			database.close();
			Log.i("CRBTApplication", "updateScene:=" + scene.sceneId);
			database.close();
		}
		return scene;
	}

	/*
	 * 加载缺省情景
	 */
	public static Scene getDefaultScene(Context context) {
		// Takes the lowest-id row flagged 'true'. With no such row an empty Scene (id 0) comes
		// back, which applies nothing. Unlike the loaders, exceptions are not caught here.
		database = getHelper(context).getReadableDatabase();
		Cursor cursor = database.query("cbr_scene",
				new String[0], "musc_def=?",
				new String[] { "true" }, null, null, "id");
		Scene scene = cursor.moveToFirst() ? new Scene(cursor) : new Scene();
		cursor.close();
		database.close();
		return scene;
	}

	/*
	 * 按ID加载情景
	 */

	public static Scene getSceneById(Context context, int sceneId) {
		// Starting from an empty Scene means a missing id, or any swallowed database error,
		// returns that empty object rather than null.
		Scene scene = new Scene();
		try {
			database = getHelper(context).getReadableDatabase();
			Cursor cursor = database.query("cbr_scene",
					new String[0], "id=?",
					new String[] { sceneId + "" }, null, null, "id");
			if (cursor.moveToNext()) {
				scene = new Scene(cursor);
			}
			cursor.close();
			database.close();
		} catch (Exception e) {
		}
		return scene;
	}

	/*
	 * 加载所有情景
	 */
	public static ArrayList loadAllScenes(Context context) {
		scenes = new ArrayList(0);
		// An empty selection with no arguments matches every row. Unlike the other scene loaders,
		// this one lets exceptions reach the caller.
		database = getHelper(context).getReadableDatabase();
		Cursor cursor = database.query("cbr_scene",
				new String[0], "",
				new String[] {}, null, null, "id");
		while (cursor.moveToNext()) {
			scenes.add(new Scene(cursor));
		}
		cursor.close();
		database.close();
		return scenes;
	}

	/*
	 * 按启用状态加载情景
	 */

	public static ArrayList loadScenesByEnabled(Context context, int enabled) {
		scenes = new ArrayList(0);
		try {
			database = getHelper(context).getReadableDatabase();
			// The int is bound as its decimal text, so for example 1 is sent as '1'. Errors are
			// swallowed, and the rows read so far are returned.
			Cursor cursor = database.query("cbr_scene",
					new String[0], "enabled=?",
					new String[] { enabled + "" }, null, null, "id");
			while (cursor.moveToNext()) {
				scenes.add(new Scene(cursor));
			}
			cursor.close();
			database.close();
		} catch (Exception e) {

		}

		return scenes;
	}

	/*
	 * 加载所有通讯录白名单
	 */
	public static ArrayList loadAllCallNumbers(Context context) {
		ArrayList calls = new ArrayList(0);
		database = getHelper(context).getReadableDatabase();
		// Returns every whitelist row across all scenes, ordered by id. Exceptions are not caught.
		Cursor cursor = database.query("cbr_call_number",
				new String[0], "", null, null, null, "id");
		while (cursor.moveToNext()) {
			calls.add(new CallNumber(cursor));
		}
		cursor.close();
		database.close();
		return calls;
	}

	/*
	 * 保存电话白名单
	 */
	public static void saveCallNumber(Context context, CallNumber callNumber) {
		database = getHelper(context).getWritableDatabase();
		// A positive id updates only the name and the number, so sc_id keeps the value it was
		// inserted with. Concatenating with "" stores a null field as the text "null".
		if (callNumber.callId > 0) {
			database.execSQL("update cbr_call_number set call_name=?  where id=?", new Object[] {
					callNumber.callName + "", callNumber.callId });
			database.execSQL("update cbr_call_number set call_number=?    where id=?",
					new Object[] { callNumber.callNumber + "",
							callNumber.callId });
		} else {
			database.execSQL("insert into cbr_call_number (call_name,call_number,sc_id) values(?,?,?)",
					new Object[] { callNumber.callName, callNumber.callNumber,
							callNumber.sceneId });
		}
		database.close();
	}

	/*
	 * 按ID加载时间
	 */
	public static AlarmTime getTimeById(Context context, int timeId) {
		// Returns null when no row has this id.
		AlarmTime alarmTime = null;
		Log.i("database option", "getScenesById:" + timeId);
		database = getHelper(context).getReadableDatabase();
		Cursor cursor = database.query("times",
				new String[0], "id=?",
				new String[] { timeId + "" }, null, null, "id");
		if (cursor.moveToNext()) {
			alarmTime = new AlarmTime(cursor);
		}
		cursor.close();
		database.close();
		return alarmTime;
	}

	/*
	 * 按情景ID加载时间
	 */
	public static AlarmTime getTimeBySceneId(Context context, int sceneId) {
		AlarmTime alarmTime = null;
		Log.i("database option", "getScenesById:" + sceneId);
		database = getHelper(context).getReadableDatabase();

		// Gives null when the scene has no timer row, and the lowest-id row when it has several.
		// If the query throws, it gives a new AlarmTime carrying the scene id instead.
		try {
			Cursor cursor = database.query("times",
					new String[0], "sc_id=?",
					new String[] { sceneId + "" }, null, null, "id");
			if (cursor != null) {
				if (cursor.moveToNext()) {
					Log.i("db", "cursor!=null");
					alarmTime = new AlarmTime(cursor);
				}
				cursor.close();
			}
			database.close();
		} catch (Exception e) {
			Log.i("db", "cursor==null");
			alarmTime = new AlarmTime();
			alarmTime.sceneId = sceneId;
		}
		return alarmTime;
	}

	/*
	 * 加载情景的时间，没有则新建
	 */
	public static AlarmTime loadAlarm(Context context, int sceneId) {
		// Every null result from getTimeBySceneId is replaced here, so this method never returns
		// null.
		AlarmTime alarmTime = getTimeBySceneId(context, sceneId);
		if (alarmTime == null) {
			alarmTime = new AlarmTime();
			alarmTime.sceneId = sceneId;
		}
		return alarmTime;
	}

	/*
	 * 保存或更新指定时间
	 */
	public static void saveTime(Context context, AlarmTime time) {
		database = getHelper(context).getWritableDatabase();
		// A positive alarmId rewrites each column with its own statement, as text. Otherwise a row
		// is inserted, and its id is not read back into time.
		if (time.alarmId > 0) {
			database.execSQL("update times set hour=?  where id=?",
					new Object[] { time.hour + "", time.alarmId });
			database.execSQL("update times set minutes=?    where id=?",
					new Object[] { time.minutes + "", time.alarmId });

			database.execSQL("update times set e_hour=?  where id=?",
					new Object[] { time.endHour + "", time.alarmId });
			database.execSQL("update times set e_minutes=?    where id=?",
					new Object[] { time.endMinutes + "", time.alarmId });

			database.execSQL("update times set daysofweek=?  where id=?",
					new Object[] { time.daysOfWeek + "", time.alarmId });
			database.execSQL("update times set sc_id=?  where id=?",
					new Object[] { time.sceneId + "", time.alarmId });
			database.execSQL("update times set enabled=?  where id=?",
					new Object[] { time.enabled + "", time.alarmId });
		} else {
			database
					.execSQL(
							"insert into times (enabled,hour,minutes,daysofweek,e_hour,e_minutes,sc_id) values(?,?,?,?,?,?,?)",
							new Object[] { time.enabled, time.hour,
									time.minutes, time.daysOfWeek,
									time.endHour, time.endMinutes, time.sceneId });
		}
		database.close();
	}

	/*
	 * 删除电话白名单
	 */
	public static void deleteCallNumber(Context context, CallNumber callNumber) {
		// An id of zero or less was never saved, so nothing is deleted.
		if (callNumber.callId > 0) {
			database = getHelper(context).getWritableDatabase();
			database.execSQL("delete  from cbr_call_number  where id=?",
					new Object[] { callNumber.callId });
			database.close();
		}
	}
}
