/*
 * Drives scene switching through three paths: a tap in the main list, applyScene with a missing
 * id, and applyScene on a scene whose wallpaper points at a written file. Each path is checked
 * through the state the shadowed audio, Wi-Fi and wallpaper services end in. A tap makes the
 * tapped scene the default and starts RunLoadConfigActivity with the scene id as its data string.
 * That captured intent is then used to build the activity that applies the settings.
 */
package com.torronix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.torronix.activity.IndexMainActivity;
import com.torronix.activity.RunLoadConfigActivity;
import com.torronix.config.Scene;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SceneSwitchTest extends AppTestCase {
	private final Application app = RuntimeEnvironment.getApplication();
	private final AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
	private final WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);

	@Test
	public void tappingASceneInTheSwitchListAppliesIt() throws Exception {
		// Wi-Fi starts off, so the final isWifiEnabled check shows that the scene turned it on.
		wifi.setWifiEnabled(false);
		IndexMainActivity index = Robolectric.buildActivity(IndexMainActivity.class).setup().get();
		ListView list = index.getListView();
		// populateItems lays out the rows so that getChildAt returns real views; the list holds
		// the three switchable scenes.
		shadowOf(list).populateItems();
		assertEquals(3, list.getCount());
		assertEquals(Scene.class, list.getItemAtPosition(1).getClass());
		TextView detail = (TextView) list.getChildAt(1).findViewById(R.id.config_item_detail);
		// Row 1 is scene 2, whose detail line sums up its ring volume step, Wi-Fi and vibrate
		// settings.
		assertEquals("来电音量:1档 ,WiFi:开启,振动:开启", detail.getText().toString());

		// The tap alone makes scene 2 the default. The settings are applied only by the started
		// activity, whose data is "2".
		shadowOf(list).performItemClick(1);
		assertEquals("会议", CRBTApplication.getDefaultScene(app).text);
		Intent apply = shadowOf(index).getNextStartedActivity();
		assertEquals(RunLoadConfigActivity.class.getName(), apply.getComponent().getClassName());
		assertEquals("2", apply.getDataString());

		final RunLoadConfigActivity run = Robolectric.buildActivity(RunLoadConfigActivity.class, apply)
				.setup().get();
		// The status title and the stream volumes are read only after the activity is finishing,
		// which marks the end of applying.
		waitFor(() -> run.isFinishing());
		assertEquals("设置完成", ((TextView) run.findViewById(R.id.running_status_title)).getText());
		assertEquals(1, audio.getStreamVolume(AudioManager.STREAM_RING));
		assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_NOTIFICATION));
		assertTrue(wifi.isWifiEnabled());
	}

	@Test
	public void aSceneThatIsGoneAppliesNothing() {
		// Seeding makes scene 1 the default. After applying id 99 and draining the main looper,
		// however, the default lookup yields the empty Scene with sceneId 0.
		CRBTApplication.applyScene(app, 99);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, CRBTApplication.getDefaultScene(app).sceneId);
	}

	@Test
	public void receiverAppliesTheCurrentSceneWithItsWallpaper() throws Exception {
		// A 4x4 solid blue PNG in app storage becomes scene 3's wallpaper. Reading one pixel is
		// enough to tell whether it was set.
		File image = new File(app.getFilesDir(), "wall.png");
		Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.BLUE);
		try (FileOutputStream out = new FileOutputStream(image)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		Scene outdoor = CRBTApplication.getSceneById(app, 3);
		outdoor.wallPath = image.getPath();
		CRBTApplication.saveScene(app, outdoor);
		// Wi-Fi is switched on first because scene 3 turns it off, and that change is what the
		// wait below watches for.
		wifi.setWifiEnabled(true);

		CRBTApplication.applyScene(app, 3);
		waitFor(() -> !wifi.isWifiEnabled());
		assertEquals("户外", CRBTApplication.getDefaultScene(app).text);
		// Scene 3 sets vibrate ringer mode with the ring stream at 7.
		assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());
		assertEquals(7, audio.getStreamVolume(AudioManager.STREAM_RING));
		Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(app))
				.getBitmap(WallpaperManager.FLAG_SYSTEM);
		assertEquals(Color.BLUE, wallpaper.getPixel(1, 1));
	}
}
