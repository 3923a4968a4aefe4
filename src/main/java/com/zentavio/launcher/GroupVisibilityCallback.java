/*
 * Applies a confirmed visibility change for one group. On OK it flips the group's state between 1
 * and 0, updates the icon and refreshes the activity's groups.
 */
package com.zentavio.launcher;

import android.content.Context;
import android.widget.ImageView;
import com.afollestad.materialdialogs.MaterialDialog;

final class GroupVisibilityCallback extends MaterialDialog.ButtonCallback {
    final AppsDrawerGroupsActivity activity;
    final ImageView iconView;
    final GroupInfo group;
    final Context context;

    GroupVisibilityCallback(AppsDrawerGroupsActivity activity, ImageView iconView, GroupInfo group, Context context) {
        super();
        this.activity = activity;
        this.iconView = iconView;
        this.group = group;
        this.context = context;
    }

    @Override
    public final void onPositive(MaterialDialog materialDialog) {
        super.onPositive(materialDialog);
        // The icon is set from the old state: state 1 clears it and becomes 0, and any other state
        // selects it and becomes 1.
        this.iconView.setSelected(this.group.state != 1);
        this.group.state = (this.group.state == 1) ? 0 : 1;
        this.activity.refreshGroups(this.context);
    }
}
