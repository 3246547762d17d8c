/*
 * Exercises the more tab and the screens it opens: its four rows, the help page, the about screen,
 * the white list and the icon picker. Each screen is built from the intent the screen before it
 * started. The white-list test rebuilds the activity after each change, so every check reads the
 * stored list afresh rather than an in-place refresh.
 */
package com.torronix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.torronix.activity.HelpActivity;
import com.torronix.activity.IconGridActivity;
import com.torronix.activity.MoreMainActivity;
import com.torronix.util.Constants;
import com.torronix.util.ImageWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class MoreScreensTest extends AppTestCase {
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Feedback and recommendation both start an SMS compose intent of this shape: ACTION_VIEW, the
	 * mms-sms type and the text in "sms_body".
	 */
	private static void assertSms(Intent intent, String body) {
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("vnd.android-dir/mms-sms", intent.getType());
		assertEquals(body, intent.getStringExtra("sms_body"));
	}

	@Test
	public void moreTabRowsReachUpdateFeedbackHelpAndAbout() throws Exception {
		MoreMainActivity more = Robolectric.buildActivity(MoreMainActivity.class).setup().get();
		ListView list = more.getListView();
		shadowOf(list).populateItems();
		assertEquals(4, list.getCount());
		assertEquals("意见反馈", ((TextView) list.getChildAt(1).findViewById(R.id.more_item_title))
				.getText().toString());
		ShadowActivity shadow = shadowOf(more);

		// Cleared so the first "mobclick.a" entry is the one that the row 0 click writes.
		ShadowLog.clear();
		shadowOf(list).performItemClick(0);
		assertEquals("d(Context)", ShadowLog.getLogsForTag("mobclick.a").get(0).msg);
		shadowOf(list).performItemClick(1);
		assertSms(shadow.getNextStartedActivity(), app.getString(R.string.more_feedback_content));

		shadowOf(list).performItemClick(2);
		Intent help = shadow.getNextStartedActivity();
		HelpActivity helpScreen = Robolectric.buildActivity(HelpActivity.class, help).setup().get();
		ImageWebView web = (ImageWebView) helpScreen.findViewById(R.id.webView1);
		// Help loads index.htm from assets. The asset is also opened directly, to show that the
		// page is packaged and not empty.
		assertEquals("file:///android_asset/web/index.htm", shadowOf(web).getLastLoadedUrl());
		try (InputStream page = app.getAssets().open("web/index.htm")) {
			assertTrue(page.available() > 0);
		}

		shadowOf(list).performItemClick(3);
		Intent about = shadow.getNextStartedActivity();
		CRBTAbout aboutScreen = Robolectric.buildActivity(CRBTAbout.class, about).setup().get();
		clickText(aboutScreen.getWindow().getDecorView(), "推荐");
		assertSms(shadowOf(aboutScreen).getNextStartedActivity(),
				app.getString(R.string.about_model_content));
		// A right-to-left swipe on the about layout closes the about screen.
		swipe(aboutScreen.findViewById(R.id.about_layout), 300, 50);
		assertTrue(aboutScreen.isFinishing());
	}

	/**
	 * Fills the name and number fields of the latest dialog and returns it for press.
	 */
	private static AlertDialog typeIn(String name, String number) {
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.callName)).setText(name);
		((EditText) dialog.findViewById(R.id.callNumber)).setText(number);
		return dialog;
	}

	/**
	 * White-list rows are bare TextViews; the items are populated before a row is read.
	 */
	private static String row(CRBTWhiteList screen, int position) {
		ListView list = screen.getListView();
		shadowOf(list).populateItems();
		return ((TextView) list.getChildAt(position)).getText().toString();
	}

	@Test
	public void whiteListAddsEditsAndDeletesNumbers() {
		CRBTWhiteList empty = Robolectric.buildActivity(CRBTWhiteList.class).setup().get();
		// An empty list shows one placeholder row. Clicking it opens the add dialog, and saving
		// finishes this screen and starts a fresh one.
		assertEquals("还没有加任何人", row(empty, 0));
		shadowOf(empty.getListView()).performItemClick(0);
		press(typeIn("张三", "13800000000"), DialogInterface.BUTTON_POSITIVE);
		assertTrue(empty.isFinishing());

		Intent reload = shadowOf(empty).getNextStartedActivity();
		CRBTWhiteList list = Robolectric.buildActivity(CRBTWhiteList.class, reload).setup().get();
		assertEquals("名称:张三\n号码:13800000000", row(list, 0));
		// The add menu item opens the same add dialog.
		shadowOf(list).clickMenuItem(R.string.menu_add);
		press(typeIn("李四", "13900000000"), DialogInterface.BUTTON_POSITIVE);

		list = Robolectric.buildActivity(CRBTWhiteList.class).setup().get();
		shadowOf(list.getListView()).performItemClick(0);
		// Clicking a stored row opens its edit dialog; here the name is kept and the number is
		// changed.
		AlertDialog edit = typeIn("张三", "13700000000");
		press(edit, DialogInterface.BUTTON_POSITIVE);
		list = Robolectric.buildActivity(CRBTWhiteList.class).setup().get();
		assertEquals("名称:张三\n号码:13700000000", row(list, 0));
		// The negative button of row 1's dialog removes that entry, so two entries fall to one.
		shadowOf(list.getListView()).performItemClick(1);
		press((AlertDialog) ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_NEGATIVE);
		list = Robolectric.buildActivity(CRBTWhiteList.class).setup().get();
		assertEquals(1, list.getListView().getCount());
	}

	@Test
	public void iconPickerReturnsThePickedIcon() {
		IconGridActivity picker = Robolectric.buildActivity(IconGridActivity.class).setup().get();
		GridView grid = (GridView) picker.findViewById(R.id.gridView);
		// The grid holds 29 icons. Picking position 3 returns RESULT_OK with "postion" 3 and
		// "icon" Constants.disabledIcons[3], then finishes.
		assertEquals(29, grid.getCount());
		shadowOf(grid).populateItems();
		shadowOf(grid).performItemClick(3);
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		Intent result = shadowOf(picker).getResultIntent();
		assertEquals(3, result.getIntExtra("postion", -1));
		assertEquals(Constants.disabledIcons[3], result.getIntExtra("icon", 0));
		assertTrue(picker.isFinishing());
	}
}
