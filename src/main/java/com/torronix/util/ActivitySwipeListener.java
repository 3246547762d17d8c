/*
 * Turns a horizontal fling on a view into a back press on its activity. It routes the view's touch
 * events through a GestureDetector, which calls back into this listener.
 */
package com.torronix.util;

import android.app.Activity;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Activity切换手势事件监听器
 */
public final class ActivitySwipeListener extends GestureDetector.SimpleOnGestureListener
		implements View.OnTouchListener {

	/**
	 * 手势触发器
	 */
	private GestureDetector detector;

	/**
	 * 所属Activity
	 */
	private Activity        activity;

	/**
	 * @param act
	 *            所属activity
	 */
	public ActivitySwipeListener(final Activity act) {
		activity = act;
		detector = new GestureDetector(this);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final boolean onSingleTapUp(final MotionEvent e) {
		Log.d("TAG", "[+++++++++++][onSingleTapUp]");
		return true;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final boolean onFling(final MotionEvent e1, final MotionEvent e2,
			final float velocityX, final float velocityY) {
		// A fling counts when the pointer moves more than 100 px horizontally at over 200 px/s,
		// and either direction goes back. For example, moving from x 300 to 150 at velocity -800
		// qualifies.
		if (e1.getX() - e2.getX() > 100 && Math.abs(velocityX) > 200) {
			activity.onBackPressed();
		} else if (e2.getX() - e1.getX() > 100 && Math.abs(velocityX) > 200) {
			activity.onBackPressed();
		}
		return true;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final boolean onDown(final MotionEvent e) {
		// Returning true from onDown lets the detector keep tracking the gesture and later report
		// the fling.
		Log.d("TAG", "[+++++++++++][onDown]");
		return true;
	}

	@Override
	public final boolean onTouch(final View view, final MotionEvent event) {
		return detector.onTouchEvent(event);
	}
}
