package com.torronix.util;

import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.torronix.activity.MainTabActivity;

/**
 * 主面板滑动事件监听器
 */
public final class TabSwipeListener extends GestureDetector.SimpleOnGestureListener implements
		View.OnTouchListener {

	/**
	 * 手势管理器
	 */
	private GestureDetector detector;

	/**
	 * 所属activity
	 */
	private MainTabActivity activity;

	public TabSwipeListener(MainTabActivity ma) {
		activity = ma;
		detector = new GestureDetector(this);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// A fling needs more than 100 px horizontal travel and over 200 px/s horizontal speed.
		// Right-to-left selects the previous tab, left-to-right the next.
		if (e1.getX() - e2.getX() > 100 && Math.abs(velocityX) > 200) {
			activity.selectPreviousTab();
		} else if (e2.getX() - e1.getX() > 100 && Math.abs(velocityX) > 200) {
			activity.selectNextTab();
		}
		Log.d("TAG", "[+++++++++++][onFling]");
		return true;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		// Returns the detector's result, so the view consumes the touches the detector handles. A
		// view that is not clickable, such as the tab host, takes the whole gesture, or its later
		// events, and so the fling, would never reach it.
		return detector.onTouchEvent(event) || !view.isClickable();
	}

}
