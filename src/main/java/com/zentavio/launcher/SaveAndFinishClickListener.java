/*
 * Saves the app picker's selection and then closes the activity; the order makes the save run
 * before finish.
 */
package com.zentavio.launcher;

import android.view.View;

final class SaveAndFinishClickListener implements View.OnClickListener {
    final AppsDrawerGroupSelectAppsActivity activity;

    SaveAndFinishClickListener(AppsDrawerGroupSelectAppsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.saveSelection();
        activity.finish();
    }
}
