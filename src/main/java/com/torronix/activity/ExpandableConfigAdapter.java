/*
 * Groups scenes into an expandable list by their enabled value, with 0 under one group name and 1
 * under the other. The constructor loads both lists once and fixes the group names. Each group
 * name is then the key into childrenByGroup, so getChild, getChildrenCount and getChildView all
 * turn a group position into a name first. Group headers are plain TextViews built on each call,
 * while child rows reuse the scene row layout.
 */
package com.torronix.activity;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torronix.CRBTApplication;
import com.torronix.R;
import com.torronix.config.Scene;
import com.torronix.util.SettingsDescriber;

import java.util.ArrayList;
import java.util.HashMap;

public final class ExpandableConfigAdapter extends BaseExpandableListAdapter {

	/**
	 * Maps a group name to its ArrayList of Scene objects; only names that are also in groupNames
	 * are put here.
	 */
	private HashMap childrenByGroup = new HashMap();
	private EditMainActivity activity;
	private String[] groupNames;

	private ArrayList autoConfigs;
	private ArrayList manualConfigs;

	private TextView nameView;
	private TextView summaryView;
	private ImageView actionView;
 
	private ImageView iconView;

	public ExpandableConfigAdapter(EditMainActivity activity) {
		this.activity = activity;

		// Scenes with enabled 1 and enabled 0 are loaded separately and never reloaded, so seeing
		// later changes needs a new adapter, as EditRefreshHandler builds.
		autoConfigs = CRBTApplication.loadScenesByEnabled(this.activity, 1);
		manualConfigs = CRBTApplication.loadScenesByEnabled(this.activity, 0);

		// Only non-empty lists become groups, and the enabled-0 group comes first. For example, 2
		// enabled-0 and 3 enabled-1 scenes give two groups with 2 and 3 children. With no scenes,
		// groupNames is empty and getGroupCount returns 0.
		if (autoConfigs.size() > 0 && manualConfigs.size() > 0) {
			this.groupNames = new String[] { "手动", "自动" };
			childrenByGroup.put("手动", manualConfigs);
			childrenByGroup.put("自动", autoConfigs);
		} else {
			if (manualConfigs.size() > 0) {
				this.groupNames = new String[] { "手动" };
				childrenByGroup.put("手动", manualConfigs);
			} else if (autoConfigs.size() > 0) {
				this.groupNames = new String[] { "自动" };
				childrenByGroup.put("自动", autoConfigs);
			} else {
				this.groupNames = new String[0];
			}
		}

	}

	public final Object getChild(int groupPosition, int childPosition) {

		String group = this.groupNames[groupPosition];

		ArrayList children = (ArrayList) childrenByGroup.get(group);

		return children.get(childPosition);
	}

	/**
	 * Ids are positions within one group, so children in different groups share the same ids.
	 */
	public final long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	public final int getChildrenCount(int groupPosition) {
		String group = this.groupNames[groupPosition];
		ArrayList children = (ArrayList) childrenByGroup.get(group);

		return children.size();
	}

	public final View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		Scene config = (Scene) getChild(groupPosition, childPosition);
		LayoutInflater inflater = (LayoutInflater) this.activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View row;
		if (convertView == null) {
			row = inflater.inflate(R.layout.crbt_center_small, parent, false);
		} else {
			row = convertView;
		}

		row.setTag(config);

		this.nameView = (TextView) row
				.findViewById(R.id.crbt_ring_select_item_text);

		if (this.nameView != null) {
			StringBuffer sb = new StringBuffer(config.text);

			// An enabled value of 1 wins over visible when choosing the suffix, so a scheduled
			// scene shows the same suffix whether or not it is visible.
			if (config.enabled == 1) {
				sb.append("(自动)");
			} else if (config.visible) {
				sb.append("(激活)");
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
		actionView = (ImageView) row.findViewById(R.id.item_config_icon);
		if (actionView != null) {
			actionView.setTag(config);
		}
		return row;
	}

	public final Object getGroup(int groupPosition) {
		return this.groupNames[groupPosition];
	}

	public final int getGroupCount() {
		return this.groupNames.length;
	}

	public final long getGroupId(int groupPosition) {
		return groupPosition;
	}

	public final View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		// The header is built anew on every call and convertView is ignored; the height 28 and the
		// left padding 36 are raw pixels.
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.FILL_PARENT, 28);
		TextView textView = new TextView(activity);
		textView.setLayoutParams(lp);

		textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		textView.setPadding(36, 0, 0, 0);
		textView.setText(getGroup(groupPosition).toString());
		textView.setBackgroundColor(activity.getResources().getColor(
				R.color.title_background));

		return textView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}
}
