/*
 * Exercises the scene, alarm-time and white-list-number storage through static CRBTApplication
 * calls on a Robolectric application context. It checks the seeded rows, the rebuild of a database
 * left at an older version, and save, update and delete round trips. Each test reads back through
 * the same loaders it writes through. The generated id (sceneId, alarmId) is taken from a reloaded
 * copy before that copy is updated or deleted, because saving an object that carries an id changes
 * the existing row instead of adding one.
 */
package com.torronix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.torronix.config.AlarmTime;
import com.torronix.config.CallNumber;
import com.torronix.config.Scene;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class SceneStoreTest extends AppTestCase {
	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * Joins each Scene's text with single spaces so a whole list is compared in one assertion.
	 * Elements are cast one by one, so a non-Scene entry throws ClassCastException, and an empty
	 * list gives an empty string.
	 */
	private static String names(ArrayList scenes) {
		StringBuilder sb = new StringBuilder();
		for (Object s : scenes) {
			sb.append(((Scene) s).text).append(' ');
		}
		return sb.toString().trim();
	}

	@Test
	public void seedsFourScenesWithStandardCurrentAndRestTimed() {
		// Seeded scenes come back in id order 1 to 4. The switchable list leaves out the fourth,
		// which is the only one returned for enabled value 1, and scene 1 is the default.
		assertEquals("标准 会议 户外 休息", names(CRBTApplication.loadAllScenes(context)));
		assertEquals("标准 会议 户外", names(CRBTApplication.loadSwitchableScenes(context)));
		assertEquals("休息", names(CRBTApplication.loadScenesByEnabled(context, 1)));
		assertEquals("标准", CRBTApplication.getDefaultScene(context).text);

		// Scene 4 is seeded with an enabled time from 22:30 to 07:30 on every day, while scene 2
		// has no time row, so its lookup gives null.
		AlarmTime rest = CRBTApplication.getTimeBySceneId(context, 4);
		assertEquals(" 从 22:30 到 07:30\n 每天", rest.describe(context));
		assertEquals(1, rest.enabled);
		assertNull(CRBTApplication.getTimeBySceneId(context, 2));
	}

	@Test
	public void anOlderDatabaseIsRebuiltWithTheSeededScenes() throws Exception {
		// This first load creates the database file, so there is one to reopen and downgrade.
		CRBTApplication.loadAllScenes(context);
		SQLiteDatabase old = context.openOrCreateDatabase("CBRT_99.db", 0, null);
		// Lowering the stored version to 2 and resetting the store makes the next load treat the
		// file as older; the same four scenes and the enabled rest time must reappear.
		old.setVersion(2);
		old.close();
		resetStore();
		assertEquals("标准 会议 户外 休息", names(CRBTApplication.loadAllScenes(context)));
		assertEquals(1, CRBTApplication.getTimeBySceneId(context, 4).enabled);
	}

	@Test
	public void savesUpdatesAndDeletesScenes() {
		Scene scene = new Scene();
		scene.text = "夜间";
		scene.visible = true;
		// A Scene with no id is inserted. As the fifth row it is read back at index 4, and that
		// copy carries the generated sceneId used below.
		CRBTApplication.saveScene(context, scene);
		Scene stored = (Scene) CRBTApplication.loadAllScenes(context).get(4);
		assertEquals("夜间", stored.text);

		stored.visible = false;
		stored.mediaVolume = 3;
		// Because stored has a sceneId, this save updates that row. Hiding the scene leaves the
		// switchable list at the three seeded visible scenes.
		CRBTApplication.saveScene(context, stored);
		Scene reloaded = CRBTApplication.getSceneById(context, stored.sceneId);
		assertFalse(reloaded.visible);
		assertEquals(3, reloaded.mediaVolume);
		assertEquals(3, CRBTApplication.loadSwitchableScenes(context).size());

		// Making the new scene the default clears the flag on scene 1, which held it before.
		CRBTApplication.setDefaultSceneById(context, stored.sceneId);
		assertEquals("夜间", CRBTApplication.getDefaultScene(context).text);
		assertFalse(CRBTApplication.getSceneById(context, 1).isDefault);

		CRBTApplication.deleteScene(context, reloaded);
		assertEquals(4, CRBTApplication.loadAllScenes(context).size());
		// After deletion, a lookup by the old id gives a Scene whose sceneId is 0 rather than
		// null.
		assertEquals(0, CRBTApplication.getSceneById(context, stored.sceneId).sceneId);
	}

	@Test
	public void savesAndUpdatesTimes() {
		AlarmTime time = new AlarmTime();
		// Scene 2 starts without a time, so this saves a new row from 08:00 to 09:30. Days mask 5
		// sets bits 0 and 2, which in RepeatMask's order are Monday and Wednesday.
		time.sceneId = 2;
		time.hour = 8;
		time.endHour = 9;
		time.endMinutes = 30;
		time.daysOfWeek = 5;
		CRBTApplication.saveTime(context, time);
		AlarmTime stored = CRBTApplication.getTimeBySceneId(context, 2);
		assertEquals(30, stored.endMinutes);

		stored.enabled = 1;
		stored.hour = 7;
		// The reloaded copy carries an alarmId, so this save updates the same row, and the
		// untouched mask 5 survives.
		CRBTApplication.saveTime(context, stored);
		AlarmTime reloaded = CRBTApplication.getTimeById(context, stored.alarmId);
		assertEquals(7, reloaded.hour);
		assertEquals(1, reloaded.enabled);
		assertEquals(5, reloaded.daysOfWeek);
	}

	@Test
	public void savesUpdatesAndDeletesWhiteListNumbers() {
		CallNumber call = new CallNumber();
		call.callName = "张三";
		call.callNumber = "13800000000";
		CRBTApplication.saveCallNumber(context, call);
		// The white list starts empty, so the new entry is the only one, at index 0.
		CallNumber stored = (CallNumber) CRBTApplication.loadAllCallNumbers(context).get(0);
		assertEquals("13800000000", stored.callNumber);

		stored.callNumber = "13900000000";
		// Re-saving with the stored id replaces the number in place, leaving one entry rather than
		// two.
		CRBTApplication.saveCallNumber(context, stored);
		ArrayList calls = CRBTApplication.loadAllCallNumbers(context);
		assertEquals(1, calls.size());
		assertEquals("13900000000", ((CallNumber) calls.get(0)).callNumber);

		CRBTApplication.deleteCallNumber(context, stored);
		assertTrue(CRBTApplication.loadAllCallNumbers(context).isEmpty());
	}
}
