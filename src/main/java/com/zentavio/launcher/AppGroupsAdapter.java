/*
 * Feeds the groups list of AppsDrawerGroupsActivity and reads the activity's groups list on every
 * call, so counts and rows follow changes to that list. Each row shows the group name.
 * Controllable groups also get a visibility icon, selected when state is 1, and an edit button. A
 * click on the icon goes to GroupVisibilityClickListener, which asks for confirmation.
 */
package com.zentavio.launcher;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Simple list adapter with apps groups list.
 */
final class AppGroupsAdapter extends BaseAdapter {
    final AppsDrawerGroupsActivity activity;
    Context context;

    public AppGroupsAdapter(AppsDrawerGroupsActivity activity, Context context) {
        super();
        this.activity = activity;
        this.context = context;
    }

    @Override
    public final int getCount() {
        return activity.groups.size();
    }

    @Override
    public final Object getItem(int position) {
        return this.activity.groups.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // Ids are just positions, so they shift when groups are added or removed.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = this.activity.layoutInflater.inflate(R.layout.activity_apps_drawer_groups_listitem, parent, false);
        }

        // convertView may be a recycled row, so every field below is set again for this group
        // instead of keeping values from an earlier one.
        GroupInfo groupInfo = (GroupInfo) this.activity.groups.get(position);

        TextView textView = (TextView) convertView.findViewById(R.id.title);
        textView.setText(groupInfo.name);

        ImageView iconView = (ImageView) convertView.findViewById(R.id.btn_icon);
        if (iconView != null) {
            if (groupInfo.controllable) {
                iconView.setSelected(groupInfo.state == 1);
                iconView.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the button's space, so every row lays out the
                // same.
                iconView.setVisibility(View.INVISIBLE);
            }

            // A new listener is attached on each bind so that a recycled icon acts on this row's
            // group. The listener itself ignores groups that are not controllable.
            iconView.setOnClickListener(new GroupVisibilityClickListener(this, groupInfo, iconView));

        }

        View editView = convertView.findViewById(R.id.btn_edit);
        if (editView != null) {
            if (groupInfo.controllable) {
                editView.setVisibility(View.VISIBLE);
            } else {
                editView.setVisibility(View.INVISIBLE);
            }
        }

        return convertView;
    }
}
