/*
 * Drives the two scene lists, the grouped EditMainActivity list and the flat EditListActivity
 * list, through their row context menus and on-screen buttons. Each menu is opened with
 * showContextMenuForChild and read from the latest alert dialog as MenuItem titles. An item is
 * then clicked by its index in that title list. Results are checked in the scenes stored through
 * CRBTApplication, in started editor intents, in toasts and in widget broadcasts. The row
 * positions and scene ids asserted depend on the scene set a fresh store starts with, which
 * AppTestCase resets before each test.
 */
package com.torronix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.MenuItem;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.TextView;

import com.torronix.activity.EditListActivity;
import com.torronix.activity.EditMainActivity;
import com.torronix.activity.MxConfigActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EditScenesTest extends AppTestCase {
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Scene rows keep their name in an inner text view, while header rows are bare TextViews
	 * (positions 0 and 4 below), so this only reads scene rows.
	 */
	private static String rowName(ListView list, int position) {
		return ((TextView) list.getChildAt(position).findViewById(R.id.crbt_ring_select_item_text))
				.getText().toString();
	}

	/** Long-presses a row and returns the titles of the context menu that opens. */
	private static List<String> longPress(ListView list, int position) {
		list.showContextMenuForChild(list.getChildAt(position));
		// The context menu shows up as the latest alert dialog, whose adapter items are MenuItems.
		Adapter items = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getAdapter();
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < items.getCount(); i++) {
			titles.add(((MenuItem) items.getItem(i)).getTitle().toString());
		}
		return titles;
	}

	private static void choose(List<String> menu, String title) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// An index in the title list equals the dialog's item position, so this must follow the
		// longPress that opened this same dialog.
		shadowOf(dialog).clickOnItem(menu.indexOf(title));
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	/** Chooses an item of a row's menu and returns the editor start that it makes. */
	private static Intent fromMenu(Activity screen, ListView list, int position, String title) {
		choose(longPress(list, position), title);
		// getNextStartedActivity removes the intent it returns, so each call sees only the start
		// made by this menu choice.
		Intent open = shadowOf(screen).getNextStartedActivity();
		assertEquals(MxConfigActivity.class.getName(), open.getComponent().getClassName());
		return open;
	}

	@Test
	public void menuEditAndAddOpenTheEditorInBothLists() {
		EditMainActivity edit = Robolectric.buildActivity(EditMainActivity.class).setup().get();
		ListView list = (ListView) edit.findViewById(R.id.control_list_view);
		shadowOf(list).populateItems();
		// The edit item passes the row's scene id as intent data: grouped row 2 gives "2" and flat
		// row 3 gives "4". The add item passes no data.
		assertEquals("2", fromMenu(edit, list, 2, "编辑").getDataString());
		assertNull(fromMenu(edit, list, 2, "添加新情景").getData());

		EditListActivity flat = Robolectric.buildActivity(EditListActivity.class).setup().get();
		ListView rows = (ListView) flat.findViewById(android.R.id.list);
		shadowOf(rows).populateItems();
		assertEquals("4", fromMenu(flat, rows, 3, "编辑").getDataString());
		assertNull(fromMenu(flat, rows, 3, "添加新情景").getData());
	}

	@Test
	public void editTabHidesAScene() {
		EditMainActivity edit = Robolectric.buildActivity(EditMainActivity.class).setup().get();
		ListView list = (ListView) edit.findViewById(R.id.control_list_view);
		shadowOf(list).populateItems();
		// Rows 0 and 4 are the "手动" and "自动" headers, drawn on the title_background color; scene
		// rows end with their state in parentheses.
		assertEquals("手动", ((TextView) list.getChildAt(0)).getText().toString());
		assertEquals(app.getResources().getColor(R.color.title_background),
				((ColorDrawable) list.getChildAt(0).getBackground()).getColor());
		assertEquals("会议(激活)", rowName(list, 2));
		assertEquals("自动", ((TextView) list.getChildAt(4)).getText().toString());
		assertEquals("休息(自动)", rowName(list, 5));

		List<String> menu = longPress(list, 2);
		assertEquals(Arrays.asList("编辑", "隐藏", "删除", "添加新情景"), menu);
		// Cleared so that index 0 below is the broadcast sent by hiding.
		shadowOf(app).clearBroadcastIntents();
		choose(menu, "隐藏");
		assertFalse(CRBTApplication.getSceneById(app, 2).visible);
		assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
		shadowOf(list).populateItems();
		assertEquals("会议(隐藏)", rowName(list, 2));
		assertEquals(CRBTWidget.class.getName(),
				shadowOf(app).getBroadcastIntents().get(0).getComponent().getClassName());
	}

	@Test
	public void editTabMenuKeepsSceneOneAndTimedScenes() {
		EditMainActivity edit = Robolectric.buildActivity(EditMainActivity.class).setup().get();
		ListView list = (ListView) edit.findViewById(R.id.control_list_view);
		shadowOf(list).populateItems();
		// Row 1's menu has no "删除", and row 5, the scene under the "自动" header, has no "隐藏".
		assertEquals(Arrays.asList("编辑", "隐藏", "添加新情景"), longPress(list, 1));
		assertEquals(Arrays.asList("编辑", "删除", "添加新情景"), longPress(list, 5));

		choose(longPress(list, 3), "删除");
		// The store starts with four scenes here, so deleting row 3 leaves three.
		assertEquals(3, CRBTApplication.loadAllScenes(app).size());

		list.getChildAt(1).findViewById(R.id.item_config_icon).performClick();
		Intent open = shadowOf(edit).getNextStartedActivity();
		assertEquals(MxConfigActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("1", open.getDataString());
	}

	@Test
	public void flatListAddsAScene() {
		ActivityController<EditListActivity> controller = Robolectric
				.buildActivity(EditListActivity.class).setup();
		EditListActivity flat = controller.get();
		ListView list = (ListView) flat.findViewById(android.R.id.list);
		shadowOf(list).populateItems();
		assertEquals("休息(显示)", rowName(list, 3));
		assertEquals(Arrays.asList("编辑", "隐藏", "删除", "添加新情景"), longPress(list, 0));

		// Taps the on-screen "添加新情景" view, not the menu item; it starts the editor with no data.
		clickText(flat.getWindow().getDecorView(), "添加新情景");
		Intent add = shadowOf(flat).getNextStartedActivity();
		assertEquals(MxConfigActivity.class.getName(), add.getComponent().getClassName());
		assertNull(add.getData());
		MxConfigActivity config = Robolectric.buildActivity(MxConfigActivity.class, add).setup().get();
		// Clicks editor row 6 and leaves with Back, which stores the new scene.
		shadowOf(config.getListView()).performItemClick(6);
		pressBack(config);

		// After pause and resume the flat list shows five rows, with the new one last as
		// "未定义(隐藏)".
		controller.pause().resume();
		shadowOf(list).populateItems();
		assertEquals(5, list.getCount());
		assertEquals("未定义(隐藏)", rowName(list, 4));
	}
}
