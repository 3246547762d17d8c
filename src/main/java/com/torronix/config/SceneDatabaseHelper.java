/*
 * Opens CBRT_99.db at schema version 3. onCreate builds the cbr_scene, cbr_call_number and times
 * tables, then seeds four scenes and one time row. onUpgrade drops all three tables and calls
 * onCreate, so every version bump wipes user data and restores the seed rows.
 */
package com.torronix.config;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.torronix.util.Constants;

/**
 * 数据库 版本:3 数据库名:CBRT_99.db
 * 
 */
public final class SceneDatabaseHelper extends SQLiteOpenHelper {

	public SceneDatabaseHelper(final Context context) {
		// Raising the version number makes SQLiteOpenHelper call onUpgrade on existing databases.
		super(context, "CBRT_99.db", null, 3);
	}

	/**
	 * 数据库初始化：创建表结构，写入初始数据
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		Log.i("DatabaseHelper", "初始表结构");

		// Clears any leftover scene table first, because onUpgrade also runs through here.
		db.execSQL("drop table if exists cbr_scene");
		// 情景表
		String sql = "create table cbr_scene(id integer primary key  autoincrement,"
				+ "text varchar(100),"// 显示名称
				+ "visibility varchar(10),"
				+ "musc_def varchar(10),"// 是否当前情景
				+ "musc_id integer," // 以播放媒体的ID
				+ "musc_desc varchar(100),"// 音乐名称
				+ "v_musc integer,"// 媒体音量
				+ "v_notice integer,"// 通知音量
				+ "icon integer," // 创建程序Icon资源
				+ "icon_b integer,"// 选中（点击）时，图片资源
				+ "bright integer,"// 屏幕亮度
				+ "is_wifi integer,"// 是否打开WIFI
				+ "enabled integer,"// 是否包含Alarm设置
				+ "m_call_vibration integer,"// 铃声震动冲突
				+ "wall_path varchar(100),"// 壁纸名称
				+ "ringtone varchar(100),"// 设置声音文件
				+ "audio integer" // 来电音量
				+ ")";
		db.execSQL(sql);

		// 呼叫变换表
		db.execSQL("create table cbr_call_number("
				+ "id integer primary key  autoincrement,"
				+ "call_name varchar(50)," + "call_number varchar(50),"
				+ "sc_id integer" + ")");

		// times ( id, hour, minutes, e_hour, e_minutes, daysofweek, sc_id,
		// enabled )
		sql = "CREATE TABLE times (" + "id INTEGER PRIMARY KEY,"
				+ "hour INTEGER, " + "minutes INTEGER, " + "e_hour INTEGER, "
				+ "e_minutes INTEGER, " + "daysofweek INTEGER, "
				+ "sc_id INTEGER, " + "enabled INTEGER" + ");";
		db.execSQL(sql);

		// Indexes 0, 1, 3 and 4 are used below, so both arrays need at least five entries.
		int[] icons = Constants.disabledIcons;
		int[] iconsB = Constants.enabledIcons;
		// insert to db
		// default scene
		sql = "insert into cbr_scene"
				+ " (text,visibility,musc_def,audio,v_notice,v_musc,"
				+ "m_call_vibration,icon,icon_b,is_wifi,enabled) values(?,?,?,?,?,?,?,?,?,?,?)";
		// Values follow the column list: audio, v_notice and v_musc are 6, m_call_vibration is 0,
		// is_wifi is 1 and enabled is 0. musc_def "true" makes this the default scene, and in a
		// fresh table it gets id 1, the id EditMainActivity will not delete.
		db.execSQL(sql, new Object[] { "标准", "true", "true", 6, 6, 6, 0
				, Integer.valueOf(icons[0]), Integer.valueOf(iconsB[0]),1, 0 });

		db.execSQL(sql, new Object[] { "会议", "true", "false", 1, 0, 0, 1
				, Integer.valueOf(icons[1]), Integer.valueOf(iconsB[1]),
				1, 0 });
     // 户外
		db.execSQL(sql, new Object[] { "户外", "true", "false", 7
				, 7, 7, 1, Integer.valueOf(icons[3]), Integer.valueOf(iconsB[3]), 0
				, 0 });

		// The fourth insert gets id 4 in a fresh table, and its enabled is 1; the times row below
		// refers to it.
		db.execSQL(sql, new Object[] { "休息", "true", "false",
				0, 0, 0, 0, Integer.valueOf(icons[4]), Integer.valueOf(iconsB[4]), 1,
				1 });

		// alarm time default
		sql = "insert into times(hour,minutes,e_hour,e_minutes,"
				+ "daysofweek,sc_id,enabled) values(?,?,?,?,?,?,?)";
		// 22:30 to 7:30, crossing midnight. daysofweek 127 has all seven low bits set (binary
		// 1111111), so every day repeats. Scene id 4 is matched, and enabled is 1.
		db.execSQL(sql, new Object[] { 22, 30, 7, 30, 127, 4, 1 });
	}

	/**
	 * 数据库升级：删除情景表、呼叫变换表与时间表，再按 onCreate 重建并写入初始数据
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.i("DatabaseHelper", "更新表结构");

		db.execSQL("drop table if exists cbr_scene");
		db.execSQL("drop table if exists cbr_call_number");
		db.execSQL("drop table if exists times");
		// onCreate drops cbr_scene again, which does no harm once it is already gone.
		onCreate(db);
	}

}
