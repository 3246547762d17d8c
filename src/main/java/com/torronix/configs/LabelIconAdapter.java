/*
 * Feeds the owning LabelPreference's icons array to a grid, one 32-by-32 pixel ImageView per
 * drawable resource id, with positions doubling as item ids.
 */
package com.torronix.configs;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

public final class LabelIconAdapter extends BaseAdapter {

	private LabelPreference preference;

	public LabelIconAdapter(LabelPreference preference) {
		this.preference = preference;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView;
		// A recycled convertView is reused and only its image is replaced, so a new ImageView is
		// built only when no view is handed back.
		if (convertView == null) {
			imageView = new ImageView(preference.getContext());
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			imageView.setLayoutParams(new AbsListView.LayoutParams(32, 32));
		} else {
			imageView = (ImageView) convertView;
		}
		imageView.setImageResource(preference.icons[position]);
		return imageView;
	}

	@Override
	public final int getCount() {
		return preference.icons.length;
	}

	@Override
	public final Object getItem(int position) {
		// Returns the boxed drawable resource id at this position.
		return preference.icons[position];
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

}
