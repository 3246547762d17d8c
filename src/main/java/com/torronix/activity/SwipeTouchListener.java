/*
 * Turns horizontal flings on a config screen into a save followed by a back press. onTouch feeds
 * each event to a GestureDetector, which calls onFling back.
 */
package com.torronix.activity;

import android.app.Activity;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

final class SwipeTouchListener extends GestureDetector.SimpleOnGestureListener implements
		View.OnTouchListener {

	private Activity activity;
	private MxConfigActivity configActivity;
	private GestureDetector gestureScanner;

	public SwipeTouchListener(MxConfigActivity configActivity, Activity activity) {
		this.configActivity = configActivity;
		this.activity = activity;
		this.gestureScanner = new GestureDetector(this);

	}

	public final boolean onFling(MotionEvent e1, MotionEvent e2,
			float velocityX, float velocityY) {

		// A fling counts when the finger moves more than 100 px horizontally, in either direction,
		// at over 200 px/s. For example, a 150 px drag at 300 px/s qualifies and an 80 px one does
		// not; both directions act the same.
		if (e1.getX() - e2.getX() > 100 && Math.abs(velocityX) > 200) {
			this.configActivity.saveIfChanged();
			this.activity.onBackPressed();
		} else if (e2.getX() - e1.getX() > 100 && Math.abs(velocityX) > 200) {
			this.configActivity.saveIfChanged();
			this.activity.onBackPressed();
		}
		// true is returned for every fling, whether or not it qualified.
		return true;
	}

	public final boolean onTouch(View v, MotionEvent event) {
		return this.gestureScanner.onTouchEvent(event);
	}

}
