/*
 * Lists apps for the group picker, one row per entry of items, each with an icon, a title and a
 * check box. LoadAppsTask fills items, and the list stays empty until then.
 */
package com.zentavio.launcher;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Simple list adapter with apps list.
 */
final class SelectAppsAdapter extends BaseAdapter {
    final AppsDrawerGroupSelectAppsActivity activity;

    ArrayList items;

    SelectAppsAdapter(AppsDrawerGroupSelectAppsActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // A null items list counts as empty.
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return items != null ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = this.activity.getLayoutInflater().inflate(R.layout.activity_apps_drawer_group_select_apps_item, parent, false);
        }
        if (items != null) {
            AppInfo app = (AppInfo) items.get(position);
            ImageView imageView = (ImageView) convertView.findViewById(R.id.app_icon);
            CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.check);
            TextView titleView = (TextView) convertView.findViewById(R.id.app_title);
            titleView.setText(app.title);

            // A missing or recycled bitmap falls back to the activity's default icon, because a
            // recycled bitmap cannot be drawn.
            if (app.iconBitmap == null || app.iconBitmap.isRecycled()) {
                imageView.setImageDrawable(activity.defaultIcon);
            } else {
                imageView.setImageBitmap(app.iconBitmap);
            }

            // The check box shows membership in selectedComponents, so that list must be set
            // before items is; LoadAppsTask loads it first.
            checkBox.setChecked(activity.selectedComponents.contains(app.componentName));

            convertView.setTag(app);
        }
        return convertView;
    }
}
