/*
 * Supplies a grid with one 32-by-32 image for each entry of the activity's iconIds array. The
 * array is read from the activity on every call, so count, items and images follow its current
 * contents. The item for a position is its drawable id boxed as an Integer, and the item id is the
 * position itself.
 */
package com.torronix.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

public final class IconGridAdapter extends BaseAdapter {
    private IconGridActivity activity;

    public IconGridAdapter(IconGridActivity act) {
        this.activity = act;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        if (convertView == null) {
            imageView = new ImageView(this.activity);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // AbsListView.LayoutParams takes raw pixel sizes; only new views are sized here, and
            // recycled ones keep their size.
            imageView.setLayoutParams(new AbsListView.LayoutParams(32, 32));
        } else {
            imageView = (ImageView) convertView;
        }
        imageView.setImageResource(this.activity.iconIds[position]);
        return imageView;
    }

    @Override
    public final int getCount() {
        return this.activity.iconIds.length;
    }

    @Override
    public final Object getItem(int position) {
        return Integer.valueOf(this.activity.iconIds[position]);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }
}
