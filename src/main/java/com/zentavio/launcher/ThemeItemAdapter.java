/*
 * Shows each list item as text in a theme_item row, inflated through the icon dialog's inflater.
 */
package com.zentavio.launcher;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

final class ThemeItemAdapter extends ArrayAdapter {
    final IconDialog dialog;
    int layoutId = R.layout.theme_item;

    public ThemeItemAdapter(IconDialog iconDialog, Context context, List list) {
        super(context, R.layout.theme_item, list);
        this.dialog = iconDialog;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        // A row is inflated only when no recycled view is given, and with no parent attached.
        if (convertView == null) {
            row = this.dialog.inflater.inflate(this.layoutId, null);
        }
        // The row is cast to TextView, so theme_item's root must be a TextView, and each item must
        // be a CharSequence.
        TextView textView = (TextView) row;
        if (textView != null) {
            textView.setText((CharSequence) getItem(position));
        }
        // The text is set black on every bind because recycled rows
        // keep their old color.
        textView.setTextColor(Color.BLACK);
        return row;
    }
}
