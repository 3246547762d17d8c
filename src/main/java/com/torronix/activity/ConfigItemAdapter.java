/*
 * Renders each Scene in a list as a row from the config_item layout, with a title from the scene's
 * text, a detail line built by SettingsDescriber.describeStatus, and one of two icon backgrounds.
 * A recycled row is reused when the list passes one in, and a new one is inflated otherwise. The
 * scene is set as the row's tag.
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

/**
 * The three view fields hold only the views of the row bound most recently; every getView call
 * overwrites them, so they carry no per-row state.
 */
final class ConfigItemAdapter extends ArrayAdapter {
    private TextView detailView;
    private ImageView iconView;
    private int layoutResId;
    private TextView titleView;

    public ConfigItemAdapter(Context context, List config) {
        super(context, R.layout.config_item, config);
        // The same layout id given to super, kept here for inflating rows in getView.
        this.layoutResId = R.layout.config_item;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        // Items are cast to Scene, so the list passed in must hold only Scene objects; a null item
        // makes getView return a null view.
        Scene item = (Scene) getItem(position);
        if (item != null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (convertView == null) {
                // attachToRoot is false: the parent supplies layout params, and the list attaches
                // the row itself.
                view = inflater.inflate(this.layoutResId, parent, false);
            } else {
                view = convertView;
            }
            view.setTag(item);
            this.titleView = (TextView) view.findViewById(R.id.config_item_title);
            // Each lookup is null-checked, so a layout lacking one of these ids leaves that part
            // unset instead of throwing.
            if (this.titleView != null) {
                this.titleView.setText(item.text);
            }
            this.detailView = (TextView) view.findViewById(R.id.config_item_detail);
            if (this.detailView != null) {
                String desc = SettingsDescriber.describeStatus(item);
                this.detailView.setText(desc);
            }
            this.iconView = (ImageView) view.findViewById(R.id.config_item_icon);
            if (this.iconView != null) {
                // isDefault picks between the scene's two icons, icon and iconB.
                if (item.isDefault) {
                    this.iconView.setBackgroundResource(item.icon);
                } else {
                    this.iconView.setBackgroundResource(item.iconB);
                }
            }
        }
        return view;
    }
}
