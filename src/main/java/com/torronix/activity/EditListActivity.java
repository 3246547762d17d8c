/*
 * Shows every saved scene in a multiple-choice list and lets the user open, show, hide, delete or
 * add scenes. Each time the activity resumes, onPostResume reloads the scenes through
 * CRBTApplication.loadAllScenes and binds a new ConfigListAdapter, so changes made in
 * MxConfigActivity show up on return. A long press builds a context menu, and
 * onContextItemSelected acts on the item id. Show and hide change visible, save the scene and
 * broadcast a widget update. Delete removes the scene. Edit and add carry intents that are started
 * after the switch.
 */
package com.torronix.activity;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.torronix.CRBTApplication;
import com.torronix.CRBTWidget;
import com.torronix.R;
import com.torronix.config.Scene;
import com.torronix.util.Constants;

import java.util.ArrayList;

public class EditListActivity extends Activity {

	/**
	 * Replaced with a freshly loaded list on every resume; it is the data behind the current
	 * adapter.
	 */
	ArrayList sceneList;
	ListView listView;

	/**
	 * Gets an empty message 0 after every context-menu choice.
	 */
	private Handler handler = new ListRefreshHandler(this);

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.scenes_list);

		// Mode 0 is MODE_PRIVATE; the returned preferences object is not kept.
		this.getSharedPreferences(Constants.PREFS_NAME, 0);

		listView=(ListView) findViewById(android.R.id.list);
		// Shares the one static touch listener held by MainTabActivity.
		listView.setOnTouchListener(MainTabActivity.touchListener);
		listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

		Toast.makeText(this, "点击箭头，即可设置情景参数",
				Toast.LENGTH_SHORT).show();
		// 创建上下文菜单
		registerForContextMenu(listView);
	}

	

	/**
	 * Views without a Scene tag are ignored. For a scene with id 3, the editor gets data URI "3"
	 * plus extras id=3 and the scene's text.
	 */
	public void onClick(final View view) {
		Scene sc = (Scene) view.getTag();

		if (sc != null) {
			Intent intent = new Intent(this, MxConfigActivity.class);
			intent.setData(Uri.parse(sc.sceneId + ""));
			Bundle bundle = new Bundle();
			bundle.putInt("id", sc.sceneId);
			bundle.putString("text", sc.text);
			intent.putExtras(bundle);
			startActivity(intent);
		}

	}
	
	
	/**
	 * Returns false without calling super for every key, Back included, so this activity handles
	 * no key itself.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

	/**
	 * 长按Item事件处理,
	 */
	@Override
	public void onCreateContextMenu(final ContextMenu menu, final View view,
			final ContextMenu.ContextMenuInfo info) {
		super.onCreateContextMenu(menu, view, info);
		final AdapterView.AdapterContextMenuInfo adapterInfo;
		// Any other menu-info type produces no menu at all.
		try {
			adapterInfo = (AdapterView.AdapterContextMenuInfo) info;
		} catch (final ClassCastException e) {
			return;
		}
		final Scene sc = (Scene) listView.getItemAtPosition(adapterInfo.position);

		menu.setHeaderTitle("请选择操作");
		Intent intent = new Intent(this, MxConfigActivity.class);
		intent.setData(Uri.parse(sc.sceneId + ""));
		// Edit passes only the scene id as URI data, with no id or text extras, unlike onClick.
		menu.add(Menu.NONE, 0, Menu.NONE, "编辑").setIntent(intent);
		// Exactly one of hide (id FIRST+3) or show (id FIRST+0) is offered, depending on the
		// current visibility.
		if (sc.visible) {
			menu.add(Menu.NONE, Menu.FIRST + 3, Menu.NONE, "隐藏");
		} else {
			menu.add(Menu.NONE, Menu.FIRST + 0, Menu.NONE, "显示");
		}
		menu.add(Menu.NONE, Menu.FIRST + 1, Menu.NONE, "删除");

		// Add carries an intent with no data, so the editor receives no scene id.
		final Intent intent2 = new Intent(this, MxConfigActivity.class);
		menu.add(Menu.NONE, Menu.FIRST + 2, Menu.NONE, "添加新情景").setIntent(
				intent2);
	}

	@Override
	public boolean onContextItemSelected(final MenuItem item) {
		final int itemId = item.getItemId();

		final AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		final Scene s = (Scene) listView.getItemAtPosition(info.position);
		// Edit and add fall to default; their attached intents start the editor below. Only show
		// and hide notify the widget.
		switch (itemId) {
		// Show: marks the scene visible, saves it, then asks CRBTWidget to redraw.
		case Menu.FIRST + 0:
			s.visible = true;
			CRBTApplication.saveScene(this, s);
			Intent updateIntent = new Intent(this, CRBTWidget.class);
			updateIntent
					.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
			sendBroadcast(updateIntent);
			break;
		// Delete sends no widget update.
		case Menu.FIRST + 1:
			CRBTApplication.deleteScene(this, s);
			break;
		case Menu.FIRST + 3:
			s.visible = false;
			CRBTApplication.saveScene(this, s);
			Intent updateIntent2 = new Intent(this, CRBTWidget.class);
			updateIntent2
					.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
			sendBroadcast(updateIntent2);
			break;
		default:
			break;
		}
		// Runs for every item, including edit and add.
		handler.sendEmptyMessage(0);
		// Started here, since the menu's own context is not always an activity.
		if (item.getIntent() != null) {
			startActivity(item.getIntent());
			return true;
		}
		// Items without an intent, such as show, hide and delete, fall back to the superclass
		// result.
		return super.onContextItemSelected(item);
	}

	@Override
	protected void onPostResume() {
		// Reloading here rather than in onCreate picks up edits made in other activities.
		sceneList = CRBTApplication.loadAllScenes(this);
		listView.setAdapter(new ConfigListAdapter(this, sceneList));
		super.onPostResume();
	}

	/**
	 * Opens the editor with no data, as the menu's add item does.
	 */
	public void onCustomClick(View view) {
		Intent intent = new Intent(this, MxConfigActivity.class);
		startActivity(intent);
	
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Paired with the onPause report below.
		com.mobclick.android.MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		com.mobclick.android.MobclickAgent.onPause(this);
	}
	
}
