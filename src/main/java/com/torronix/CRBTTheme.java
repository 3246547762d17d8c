/*
 * Lets the user pick one of two widget styles from a single-choice list, and restores the previous
 * pick from the "theme" preferences. Each click saves the choice there and broadcasts a widget
 * update so CRBTWidget redraws with it.
 */
package com.torronix;

import android.app.ListActivity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.mobclick.android.MobclickAgent;

public class CRBTTheme extends ListActivity {

	/**
	 * Each style's index in this array is what gets stored as styleId, so reordering the array
	 * changes which style a saved setting points to.
	 */
	private static String[] styleNames = { "商务风格", "透明风格" };

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getListView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		setListAdapter(new ArrayAdapter(this,
				android.R.layout.simple_list_item_single_choice, styleNames));
		SharedPreferences settings = getSharedPreferences("theme", 0);
		// When nothing has been saved yet, the first style, index 0, is checked.
		int position = settings.getInt("styleId", 0);
		getListView().setItemChecked(position, true);
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		final String styleName = styleNames[position];

		SharedPreferences settings = getSharedPreferences("theme", 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("style", styleName);
		editor.putInt("styleId", position);
		editor.commit();

		Intent intent = new Intent(this, CRBTWidget.class);
		// The explicit CRBTWidget target and the update action make the widget's onReceive refresh
		// it at once.
		intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
		sendBroadcast(intent);
	}

	@Override
	protected void onPostResume() {
		Toast.makeText(this, "选择小部件风格。", Toast.LENGTH_SHORT).show();
		super.onPostResume();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * Key presses take Activity's default handling, so Back closes the screen.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

}
