/*
 * Shows scenes in an expandable list, with every group expanded, and lets the user edit, show,
 * hide, delete or add them. Each resume builds a new ExpandableConfigAdapter, expands all groups,
 * registers the context menu, broadcasts a widget update and shows a hint toast. Child clicks go
 * through onClick, which opens MxConfigActivity for the row's Scene tag. The context menu reads
 * the Scene tag of the pressed row and offers show or hide only for scenes whose enabled is 0, and
 * delete only for ids above 1. After any choice, message 0 goes to EditRefreshHandler.
 */
package com.torronix.activity;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.Toast;

import com.torronix.CRBTApplication;
import com.torronix.CRBTWidget;
import com.torronix.R;
import com.torronix.config.Scene;
import com.torronix.util.Constants;

public class EditMainActivity extends Activity implements
		ExpandableListView.OnChildClickListener {

	ExpandableListView listView;
	/**
	 * Rebuilt on every resume.
	 */
	private ExpandableListAdapter adapter;
	private Handler handler = new EditRefreshHandler(this);

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		super.setContentView(R.layout.control_list);
		getSharedPreferences(Constants.PREFS_NAME, 0);
		
		listView = (ExpandableListView) findViewById(R.id.control_list_view);
		// registerForContextMenu in onPostResume sets this same listener again.
		listView.setOnCreateContextMenuListener(this);
		listView.setOnChildClickListener(this);
	}

	@Override
	public void onCreateContextMenu(final ContextMenu menu, final View view,
			final ContextMenu.ContextMenuInfo info) {
		super.onCreateContextMenu(menu, view, info);

		// The info is cast without a check; rows whose view carries no Scene tag get no menu.
		final ExpandableListView.ExpandableListContextMenuInfo menuInfo = (ExpandableListView.ExpandableListContextMenuInfo) info;
		final Scene tag = (Scene) menuInfo.targetView.getTag();
		if (tag == null) {
			return;
		}
		menu.setHeaderTitle("请选择操作");
		Intent intent = new Intent(this, MxConfigActivity.class);
		intent.setData(Uri.parse(tag.sceneId + ""));
		menu.add(Menu.NONE, 0, Menu.NONE, "编辑").setIntent(intent);
		// Scenes with a nonzero enabled get neither show nor hide.
		if (tag.enabled == 0) {
			if (tag.visible) {
				menu.add(Menu.NONE, Menu.FIRST + 3, Menu.NONE, "隐藏");
			} else {
				menu.add(Menu.NONE, Menu.FIRST + 0, Menu.NONE, "显示");
			}
		}

		// Only ids above 1 can be deleted, so the scene with id 1 is kept; a scene with id 2 gets
		// the delete item.
		if (tag.sceneId > 1) {
			menu.add(Menu.NONE, Menu.FIRST + 1, Menu.NONE, "删除");
		}

		final Intent intent2 = new Intent(this, MxConfigActivity.class);
		menu.add(Menu.NONE, Menu.FIRST + 2, Menu.NONE, "添加新情景").setIntent(
				intent2);
	}

	@Override
	public boolean onContextItemSelected(final MenuItem item) {
		final int itemId = item.getItemId();

		final ExpandableListView.ExpandableListContextMenuInfo info = (ExpandableListView.ExpandableListContextMenuInfo) item
				.getMenuInfo();
		// Not null here, because the menu is only built when the tag is set.
		Scene tag = (Scene) info.targetView.getTag();
		// Show and hide save the scene and notify the widget; delete sends no widget update here.
		// Edit and add start their attached intents below.
		switch (itemId) {
		case Menu.FIRST + 0:
			tag.visible = true;
			CRBTApplication.saveScene(this, tag);

			Intent updateIntent0 = new Intent(this, CRBTWidget.class);
			updateIntent0
					.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
			sendBroadcast(updateIntent0);
			break;

		case Menu.FIRST + 1:
			CRBTApplication.deleteScene(this, tag);
			break;

		case Menu.FIRST + 3:
			tag.visible = false;
			CRBTApplication.saveScene(this, tag);

			Intent updateIntent3 = new Intent(this, CRBTWidget.class);
			updateIntent3
					.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
			sendBroadcast(updateIntent3);

			break;
		}

		// Runs for every item, edit and add included.
		handler.sendEmptyMessage(0);
		// Started here, since the menu's own context is not always an activity.
		if (item.getIntent() != null) {
			startActivity(item.getIntent());
			return true;
		}
		return super.onContextItemSelected(item);
	}

	@Override
	protected void onPostResume() {
		adapter = new ExpandableConfigAdapter(this);
		listView.setAdapter(adapter);
		// Expands every group, so all scenes are visible without tapping the headers.
		int count = adapter.getGroupCount();
		for (int i = 0; i < count; i++) {
			listView.expandGroup(i);
		}
		registerForContextMenu(listView);

		// The widget is told to refresh on every resume, even when nothing changed.
		Intent updateIntent = new Intent(this, CRBTWidget.class);
		updateIntent
				.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
		sendBroadcast(updateIntent);
		Toast.makeText(this, "点击箭头，即可设置情景参数",
				Toast.LENGTH_SHORT).show();
		super.onPostResume();
	}

	public void onClick(final View view) {
		final Scene scene = (Scene) view.getTag();
		if (scene != null) {
			final Intent intent = new Intent(this, MxConfigActivity.class);
			intent.setData(Uri.parse(scene.sceneId + ""));
			Bundle bundle = new Bundle();
			bundle.putInt("id", scene.sceneId);
			bundle.putString("text", scene.text);
			intent.putExtras(bundle);
			startActivity(intent);
		}

	}

	/**
	 * Opens the editor for the child's Scene tag, then returns false so the click counts as
	 * unhandled.
	 */
	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		onClick(v);
		return false;
	}

}
