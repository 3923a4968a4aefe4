/*
 * Asks for confirmation before changing a group's visibility. Clicking a controllable group's icon
 * opens a MaterialDialog. Its OK button hands off to GroupVisibilityCallback, while Cancel leaves
 * the group unchanged.
 */
package com.zentavio.launcher;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import com.afollestad.materialdialogs.MaterialDialog;

final class GroupVisibilityClickListener implements View.OnClickListener {
    final AppGroupsAdapter adapter;
    final GroupInfo group;
    final ImageView iconView;

    GroupVisibilityClickListener(AppGroupsAdapter adapter, GroupInfo group, ImageView iconView) {
        this.adapter = adapter;
        this.group = group;
        this.iconView = iconView;
    }

    @Override
    public final void onClick(View v) {
        // Clicks on groups that are not controllable are ignored, because the adapter attaches
        // this listener to every row.
        if (this.group.controllable) {
            AppsDrawerGroupsActivity activity = this.adapter.activity;
            Context context = this.adapter.context;
            GroupInfo groupInfo = this.group;
            ImageView iconView = this.iconView;
            int currentModeTextResId;
            int contentTextResId;
            // State 1 selects the hidden-mode title and the hide message; any other state selects
            // the visible-mode title and the show message.
            if (groupInfo.state == 1) {
                currentModeTextResId = R.string.current_mode_hidden;
                contentTextResId = R.string.dialog_message_hide_group;
            } else {
                currentModeTextResId = R.string.current_mode_visible;
                contentTextResId = R.string.dialog_message_show_group;
            }
            new MaterialDialog.Builder(context).title(currentModeTextResId).content(contentTextResId).negativeText(R.string.btn_cancel).positiveText(R.string.btn_ok).callback(new GroupVisibilityCallback(activity, iconView, groupInfo, context)).show();
        }
    }
}
