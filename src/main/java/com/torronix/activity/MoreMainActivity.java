/*
 * Shows a fixed menu list whose entries are identified by the string resource ids in itemTitles. A
 * click switches on the id at the clicked position, so the array order decides both what is shown
 * where and what each row does. The shared tab swipe listener is attached to the list.
 */
package com.torronix.activity;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ListView;

import com.torronix.CRBTAbout;
import com.torronix.R;

public class MoreMainActivity extends ListActivity {
	int[] iconIds = {
			R.drawable.icon_check_update,
			R.drawable.icon_feedback,
			R.drawable.icon_help,
			R.drawable.icon_about_me };

	/**
	 * These ids are handed to the adapter and are also the case labels in onListItemClick, so a
	 * new entry needs a matching case there.
	 */
	Integer[] itemTitles = {
			R.string.crbt_center_check_update,
			R.string.crbt_center_feedback,
			R.string.crbt_center_help,
			R.string.crbt_center_about
	};
	int[] itemTitleIds = {
			R.string.crbt_center_check_update,
			R.string.crbt_center_feedback,
			R.string.crbt_center_help,
			R.string.crbt_center_about };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.more_menu);
		// touchListener is the static field set in MainTabActivity.onCreate; it is null until that
		// has run.
		this.getListView().setOnTouchListener(
				MainTabActivity.touchListener);
		MoreMenuAdapter adapter = new MoreMenuAdapter(this, this, itemTitles);
		this.getListView().setAdapter(adapter);
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		switch (itemTitles[position]) {
		case R.string.crbt_center_help:
			startActivity(new Intent(this, HelpActivity.class));
			break;
		case R.string.crbt_center_feedback:
			// Opens a messaging view with the feedback text already filled in as the SMS body.
			Intent intent_feedback = new Intent(Intent.ACTION_VIEW);
			intent_feedback.putExtra("sms_body",
					this.getString(R.string.more_feedback_content));
			intent_feedback.setType("vnd.android-dir/mms-sms");
			startActivity(intent_feedback);
			break;
		case R.string.crbt_center_about:
			Intent intent = new Intent(this, CRBTAbout.class);
			startActivity(intent);
			break;
		case R.string.crbt_center_check_update:
			// If the first call throws any exception, the second one is made instead.
			try {
				com.mobclick.android.a.d(this);
			} catch (Exception e) {
				com.mobclick.android.a.c(this);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		com.mobclick.android.MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		com.mobclick.android.MobclickAgent.onPause(this);
	}
}
