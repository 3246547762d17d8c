/*
 * Covers MainTabActivity's first-run dialogs, its tab switching and its Back prompt. The dialogs
 * depend on the "isSetted" and "isHelp" preferences, which persist across the three launches in
 * the first test. The other tests set both to true first, so no dialog appears. A swipe on a
 * separately built IndexMainActivity list moves the tabs of the main screen built before it.
 */
package com.torronix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.widget.RadioButton;
import android.widget.TabHost;

import com.torronix.activity.IndexMainActivity;
import com.torronix.activity.MainTabActivity;
import com.torronix.util.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest extends AppTestCase {
	private final Application app = RuntimeEnvironment.getApplication();
	private final SharedPreferences prefs = app.getSharedPreferences(Constants.PREFS_NAME, 0);

	@Test
	public void firstRunOffersTheShortcutOnceAndHelpUntilNeverAgain() {
		Robolectric.buildActivity(MainTabActivity.class).setup();
		List<android.app.Dialog> shown = ShadowDialog.getShownDialogs();
		// A first launch shows two dialogs, the shortcut offer first and the help prompt second,
		// and sets "isSetted" before either one is answered.
		assertEquals(2, shown.size());
		assertTrue(prefs.getBoolean("isSetted", false));
		press(shown.get(0), DialogInterface.BUTTON_POSITIVE);
		// Accepting the offer broadcasts a launcher install-shortcut intent that carries the app
		// name, the shortcutlaunch icon and an intent for LoadActivity.
		Intent shortcut = shadowOf(app).getBroadcastIntents().get(0);
		assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", shortcut.getAction());
		assertEquals(app.getString(R.string.app_name),
				shortcut.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
		Intent.ShortcutIconResource icon = shortcut
				.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE);
		assertEquals(app.getResources().getResourceName(R.drawable.shortcutlaunch), icon.resourceName);
		assertEquals(LoadActivity.class.getName(), ((Intent) shortcut
				.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT)).getComponent().getClassName());
		// Declining help leaves "isHelp" false, so the next launch shows help alone. Accepting it
		// there sets the flag, and the third launch shows nothing.
		press(shown.get(1), DialogInterface.BUTTON_NEGATIVE);
		assertFalse(prefs.getBoolean("isHelp", false));

		// Clears the shown-dialog list so each launch is counted on its own.
		ShadowDialog.reset();
		Robolectric.buildActivity(MainTabActivity.class).setup();
		shown = ShadowDialog.getShownDialogs();
		assertEquals(1, shown.size());
		press(shown.get(0), DialogInterface.BUTTON_POSITIVE);
		assertTrue(prefs.getBoolean("isHelp", false));

		ShadowDialog.reset();
		Robolectric.buildActivity(MainTabActivity.class).setup();
		assertTrue(ShadowDialog.getShownDialogs().isEmpty());
	}

	@Test
	public void radioButtonsAndFlingsSwitchTabsWithWrapAround() {
		prefs.edit().putBoolean("isSetted", true).putBoolean("isHelp", true).commit();
		MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		TabHost tabs = main.getTabHost();
		assertEquals(0, tabs.getCurrentTab());
		((RadioButton) main.findViewById(R.id.tab_radio_button_more)).performClick();
		assertEquals(2, tabs.getCurrentTab());

		IndexMainActivity index = Robolectric.buildActivity(IndexMainActivity.class).setup().get();
		// Tabs step by one with wrap-around over three tabs. A rightward swipe (50 to 300) moves
		// from 2 to 0. A leftward swipe then moves from 0 to 2, and another from 2 to 1. A
		// rightward swipe on the TabHost moves from 1 to 2.
		swipe(index.getListView(), 50, 300);
		assertEquals(0, tabs.getCurrentTab());
		assertTrue(((RadioButton) main.findViewById(R.id.tab_radio_button_index)).isChecked());
		swipe(index.getListView(), 300, 50);
		assertEquals(2, tabs.getCurrentTab());
		swipe(index.getListView(), 300, 50);
		assertEquals(1, tabs.getCurrentTab());
		assertTrue(((RadioButton) main.findViewById(R.id.tab_radio_button_edit)).isChecked());
		swipe(tabs, 50, 300);
		assertEquals(2, tabs.getCurrentTab());
	}

	@Test
	public void backAsksBeforeLeavingAndEditActionOpensTheEditTab() {
		prefs.edit().putBoolean("isSetted", true).putBoolean("isHelp", true).commit();
		// An "edit_action" intent opens the screen on tab 1 with the edit button checked.
		MainTabActivity edit = Robolectric.buildActivity(MainTabActivity.class,
				new Intent("edit_action")).setup().get();
		assertEquals(1, edit.getTabHost().getCurrentTab());
		assertTrue(((RadioButton) edit.findViewById(R.id.tab_radio_button_edit)).isChecked());

		// Back only shows a confirm dialog; the activity finishes once its positive button is
		// pressed.
		edit.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("你确定要退出吗?", shadowOf(exit).getMessage().toString());
		assertFalse(edit.isFinishing());
		press(exit, DialogInterface.BUTTON_POSITIVE);
		assertTrue(edit.isFinishing());
	}
}
