/*
 * Binds each Scene in a plain list to a row view, reusing the recycled row when one is given.
 * getView fills the name with a suffix chosen by the scene's visible flag, the summary from
 * SettingsDescriber and the icon background from the scene's icon resource. It then tags both the
 * row and the action icon with the Scene, so click handlers can read the scene back from the view.
 */
package com.torronix.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torronix.R;
import com.torronix.config.Scene;
import com.torronix.util.SettingsDescriber;

import java.util.List;

final class ConfigListAdapter extends ArrayAdapter {

	/**
	 * The row's child views are kept in fields but looked up again on every getView call, so they
	 * only ever point at the most recently bound row.
	 */
	private TextView nameView;
	private TextView summaryView;
	private ImageView actionView;
	private ImageView iconView;

	private int layout = R.layout.crbt_center_small;

	public ConfigListAdapter(Context context, List objects) {
		super(context, R.layout.crbt_center_small, objects);
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		Scene config = (Scene) this.getItem(position);
		if (config == null) {
			return null;
		}

		LayoutInflater inflater = (LayoutInflater) this.getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View row;
		if (convertView == null) {
			row = inflater.inflate(layout, parent, false);
		} else {
			row = convertView;
		}

		// The tag carries the Scene, so a recycled row is retagged with its new scene each time it
		// is bound.
		row.setTag(config);

		this.nameView = (TextView) row
				.findViewById(R.id.crbt_ring_select_item_text);
		if (this.nameView != null) {
			StringBuffer sb = new StringBuffer(config.text);

			if (config.visible) {
				sb.append("(显示)");
			} else
				sb.append("(隐藏)");
			this.nameView.setText(sb.toString());
		}

		this.summaryView = (TextView) row.findViewById(R.id.item_summary);
		if (this.summaryView != null) {
			String summary = SettingsDescriber.describeStatus(config);

			this.summaryView.setText(summary);
		}
		iconView = (ImageView) row
				.findViewById(R.id.crbt_ring_select_item_icon);
		if (iconView != null) {
			iconView.setBackgroundResource(config.icon);
		}
		this.actionView = (ImageView) row.findViewById(R.id.item_config_icon);
		if (this.actionView != null) {

			this.actionView.setTag(config);

		}
		return row;
	}
}
