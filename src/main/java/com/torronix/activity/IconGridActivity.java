/*
 * Lets the user pick an icon from a grid and returns the choice to the caller. A click puts the
 * position under "postion" and the resource id iconIds[position] under "icon", sets RESULT_OK and
 * finishes.
 */
package com.torronix.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.torronix.R;
import com.torronix.util.WidgetUpdater;

public class IconGridActivity extends Activity implements
		AdapterView.OnItemClickListener {

	private GridView gridView;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		super.setContentView(R.layout.icon_picker);

		gridView = (GridView) findViewById(R.id.gridView);
		gridView.setAdapter(new IconGridAdapter(this));
		gridView.setOnItemClickListener(this);
	}

	/**
	 * Positions index this array directly, so IconGridAdapter must list icons in the same order
	 * and no more of them than it holds.
	 */
	int[] iconIds = WidgetUpdater.iconResources;

	@Override
	public void onItemClick(final AdapterView parent, final View view,
			final int position, final long id) {
		Intent intent = new Intent();
		// Callers must read this exact key, "postion".
		intent.putExtra("postion", position);
		intent.putExtra("icon", iconIds[position]);
		setResult(RESULT_OK, intent);
		finish();
	}
}
