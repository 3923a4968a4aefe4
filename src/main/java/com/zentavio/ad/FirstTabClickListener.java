/*
 * Click listener for the first tab; it moves the app-picks pager to page 0 through the activity's
 * selectPage.
 */
package com.zentavio.ad;

import android.view.View;

final class FirstTabClickListener implements View.OnClickListener {
    final AppPickActivity activity;

    FirstTabClickListener(AppPickActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.selectPage(0);
    }
}
