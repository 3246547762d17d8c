package com.torronix;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.torronix.activity.MxConfigActivity;

import org.junit.Before;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

/**
 * Base of the app's tests: a fresh scene store for every test, and a wait for the app's own
 * threads, which run for real.
 */
public abstract class AppTestCase {

	@Before
	public void resetStore() throws Exception {
		Field helper = CRBTApplication.class.getDeclaredField("dbHelper");
		helper.setAccessible(true);
		helper.set(null, null);
		MxConfigActivity.dirty = false;
	}

	/** Idles the main looper until the condition holds, for ten seconds at most. */
	protected static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			Thread.sleep(20);
		}
	}
}
