/*
 * Walks the launch path the way the launcher would, drawing each screen to a PNG. The package's
 * launch intent opens LoadActivity, the intent that LoadActivity starts opens MainTabActivity, and
 * each tab's content intent is built as its own activity. The steps must run in this order because
 * each one builds from the intent recorded by the step before it. save drains the main looper
 * before drawing each window.
 */
package com.torronix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TabHost;

import com.torronix.activity.MainTabActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app as Android would, from the manifest's launcher entry, and writes a PNG of each
 * screen under target/screens. Run it with the README's start command; it is not one of the tests.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestCase {

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// The launch intent from the package manager is handed to LoadActivity, so it sees what
		// the launcher would send.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity load = Robolectric.buildActivity(LoadActivity.class, launch).setup().get();
		save(load, "1-loading");
		final ShadowActivity shadow = shadowOf(load);
		// Peeking leaves the started intent in place so that getNextStartedActivity can take it
		// for the main screen.
		waitFor(() -> shadow.peekNextStartedActivity() != null);

		MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class,
				shadow.getNextStartedActivity()).setup().get();
		save(main, "2-main");
		// The tab specs are looked up by these title strings, which serve as their tags.
		String[] tabs = { main.getString(R.string.main_tab_index),
				main.getString(R.string.main_tab_edit), main.getString(R.string.main_tab_more) };
		TabHost tabHost = main.getTabHost();
		for (int i = 0; i < tabs.length; i++) {
			Intent tab = shadowOf(shadowOf(tabHost).getSpecByTag(tabs[i])).getContentAsIntent();
			Activity screen = Robolectric.buildActivity(
					Class.forName(tab.getComponent().getClassName()).asSubclass(Activity.class), tab)
					.setup().get();
			// Files are numbered 3, 4 and 5 after the two screens above. substring(10) drops the
			// first ten characters of the short class name, and a shorter name would throw
			// StringIndexOutOfBoundsException.
			save(screen, (3 + i) + "-tab-" + tab.getComponent().getShortClassName().substring(10));
		}
	}

	private static void save(Activity activity, String name) throws Exception {
		// Idling first lets queued layout and posted work run so the decor view has its size. A
		// zero width or height would make createBitmap throw.
		shadowOf(Looper.getMainLooper()).idle();
		View root = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(),
				Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The path is relative to the working directory, and mkdirs creates target/screens on
		// first use.
		File file = new File("target/screens/" + name + ".png");
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen: " + file);
	}
}
