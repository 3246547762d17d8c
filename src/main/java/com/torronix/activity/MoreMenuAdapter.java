/*
 * Binds menu rows from the more_menu_item layout. Each position indexes three parallel arrays on
 * the activity: itemTitles for the title, itemTitleIds for the subtitle and iconIds for the icon.
 * The Integer items given to the constructor are only set as row tags and decide whether a row is
 * built. Their values do not pick any text.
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

final class MoreMenuAdapter extends ArrayAdapter {
    private MoreMainActivity activity;
    private ImageView iconView;
    private int layoutResId;
    private TextView subtitleView;
    private TextView titleView;

    public MoreMenuAdapter(MoreMainActivity act, Context ctx, Integer[] menuItems) {
        super(ctx, R.layout.more_menu_item, menuItems);
        this.layoutResId = R.layout.more_menu_item;
        this.activity = act;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view;
        // The arrays are indexed by position, so each must be at least as long as menuItems, or
        // that row throws ArrayIndexOutOfBoundsException.
        Integer menuItem = (Integer) getItem(position);
        if (menuItem != null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (convertView == null) {
                view = inflater.inflate(this.layoutResId, parent, false);
            } else {
                view = convertView;
            }
            view.setTag(menuItem);
            this.titleView = (TextView) view.findViewById(R.id.more_item_title);
            if (this.titleView != null) {
                // A null entry in itemTitles would throw NullPointerException when it is unboxed
                // here.
                this.titleView.setText(this.activity.getString(this.activity.itemTitles[position].intValue()));
            }
            this.subtitleView = (TextView) view.findViewById(R.id.more_item_subtitle);
            if (this.subtitleView != null) {
                this.subtitleView.setText(this.activity.getString(this.activity.itemTitleIds[position]));
            }
            this.iconView = (ImageView) view.findViewById(R.id.more_item_icon);
            if (this.iconView != null) {
                this.iconView.setImageResource(this.activity.iconIds[position]);
            }
        } else {
            // A null item gives a null view for that row.
            view = null;
        }
        return view;
    }
}
