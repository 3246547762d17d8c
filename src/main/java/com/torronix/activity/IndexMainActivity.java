/*
 * Lists the scenes that can be switched to, in single-choice mode. Each resume reloads them
 * through CRBTApplication.loadSwitchableScenes and binds a ConfigItemAdapter. Clicking a row
 * starts RunLoadConfigActivity with the scene id as URI data, records that scene as the default
 * and redraws the list.
 */
package com.torronix.activity;

import android.app.ListActivity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.torronix.CRBTApplication;
import com.torronix.R;
import com.torronix.config.Scene;
import com.torronix.util.Constants;

import java.util.List;

public class IndexMainActivity extends ListActivity {
	/**
	 * Reloaded on every resume.
	 */
	private List scenes;
	
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sceneslist);
		getListView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		// Uses the same static touch listener as the other tab lists.
		getListView().setOnTouchListener(MainTabActivity.touchListener);
		
		Toast.makeText(this, "选择可转换情景。",
				Toast.LENGTH_SHORT).show();
		getSharedPreferences(Constants.PREFS_NAME, 0);
		
	}

	@Override
	public void onListItemClick(final ListView parent, final View v,
			final int position, final long id) {
		// Every row view must carry a non-null Scene tag; the next lines dereference it.
		Scene sc = (Scene) v.getTag();
		Intent intent = new Intent(this, RunLoadConfigActivity.class);
		// The apply screen starts first, and setDefaultScene then records the choice within the
		// same click.
		intent.setData(Uri.parse(sc.sceneId + ""));
		startActivity(intent);
		CRBTApplication.setDefaultScene(this, sc);
		// Only redraws the rows; the adapter is not rebuilt until the next resume.
		getListView().invalidate();
	}

	@Override
	protected void onPostResume() {
		// Reloading here makes the list reflect visibility or deletions changed in the edit
		// screens.
		scenes = CRBTApplication.loadSwitchableScenes(this);
		setListAdapter(new ConfigItemAdapter(this, scenes));
		super.onPostResume();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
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
