/*
 * Flips the app picker's select-all check box when the view is clicked, and does nothing if that
 * box is not set.
 */
package com.zentavio.launcher;

import android.view.View;

final class CheckBoxToggleClickListener implements View.OnClickListener {
    final AppsDrawerGroupSelectAppsActivity activity;

    CheckBoxToggleClickListener(AppsDrawerGroupSelectAppsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (activity.selectAllBox != null) {
            activity.selectAllBox.setChecked(!activity.selectAllBox.isChecked());
        }
    }
}
