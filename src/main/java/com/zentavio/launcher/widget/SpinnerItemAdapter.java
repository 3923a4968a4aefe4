/*
 * Builds each menu row from the drawer_spinner_item layout, whose root must be a TextView for the
 * cast and for ArrayAdapter, and puts the entry's icon at the row's start as a square of
 * drawer_menu_icon_size pixels.
 */
package com.zentavio.launcher.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zentavio.launcher.R;

import java.util.ArrayList;

/**
 * Rows of a SimpleSpinner's menu: the label with the entry's icon, if any, on its left.
 */
public final class SpinnerItemAdapter extends ArrayAdapter<SpinnerItem> {
    private final int iconSize;

    public SpinnerItemAdapter(Context context, ArrayList<SpinnerItem> items) {
        super(context, R.layout.drawer_spinner_item, items);
        iconSize = context.getResources().getDimensionPixelSize(R.dimen.drawer_menu_icon_size);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = (TextView) super.getView(position, convertView, parent);
        Drawable icon = getItem(position).icon;
        if (icon != null) {
            icon = icon.mutate();
            // setCompoundDrawablesRelative draws at the drawable's own bounds, so they are set
            // here.
            icon.setBounds(0, 0, iconSize, iconSize);
        }
        // A null icon also clears an icon left on a recycled row.
        row.setCompoundDrawablesRelative(icon, null, null, null);
        return row;
    }
}
