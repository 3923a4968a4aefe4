/*
 * Closes the app picker activity on click; it only calls finish and does not call saveSelection.
 */
package com.zentavio.launcher;

import android.view.View;

final class CloseActivityClickListener implements View.OnClickListener {
    final AppsDrawerGroupSelectAppsActivity activity;

    CloseActivityClickListener(AppsDrawerGroupSelectAppsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
