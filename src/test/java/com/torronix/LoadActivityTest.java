/*
 * Checks LoadActivity's start-up. On a first launch it writes the onlyReadyPhone flag, the maximum
 * ring and music volumes and a brightness of 255 into the app's preferences. Once background
 * loading ends, it starts MainTabActivity and finishes. A later launch with the flag already set
 * leaves the stored values as they are.
 */
package com.torronix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;

import com.torronix.activity.MainTabActivity;
import com.torronix.util.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class LoadActivityTest extends AppTestCase {

	@Test
	public void firstLaunchStoresPhoneSettingsAndOpensMainScreen() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Uses the package's launch intent, so the activity starts as the launcher would start it.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage("com.torronix");
		LoadActivity activity = Robolectric.buildActivity(LoadActivity.class, launch).setup().get();
		final ShadowActivity shadow = shadowOf(activity);

		SharedPreferences prefs = app.getSharedPreferences(Constants.PREFS_NAME, 0);
		AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		assertTrue(prefs.getBoolean("onlyReadyPhone", false));
		assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_RING),
				prefs.getInt(Constants.RING_SETTING_KEY, -1));
		assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC),
				prefs.getInt(Constants.MUSIC_SETTING_KEY, -1));
		assertEquals(255, prefs.getInt(Constants.BRIGHTNESS_SETTING_KEY, -1));

		// The main screen starts only after loading on a real thread ends, so this polls. Peek
		// leaves the intent in place for the next line.
		waitFor(() -> shadow.peekNextStartedActivity() != null);
		assertEquals(MainTabActivity.class.getName(),
				shadow.getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
		// Loading leaves three switchable scenes.
		assertEquals(3, CRBTApplication.loadSwitchableScenes(app).size());
	}

	@Test
	public void laterLaunchKeepsTheFirstSnapshot() throws Exception {
		SharedPreferences prefs = RuntimeEnvironment.getApplication()
				.getSharedPreferences(Constants.PREFS_NAME, 0);
		// Presets the state an earlier launch leaves behind; the ring value 3 then survives this
		// launch.
		prefs.edit().putBoolean("onlyReadyPhone", true).putInt(Constants.RING_SETTING_KEY, 3).commit();
		final LoadActivity activity = Robolectric.buildActivity(LoadActivity.class).setup().get();
		assertEquals(3, prefs.getInt(Constants.RING_SETTING_KEY, -1));
		// Waits for the activity to finish, so its background load ends within this test.
		waitFor(() -> activity.isFinishing());
	}
}
