/*
 * Click listener for the second tab; it moves the app-picks pager to page 1 through selectPage.
 */
package com.zentavio.ad;

import android.view.View;

final class SecondTabClickListener implements View.OnClickListener {
    final AppPickActivity activity;

    SecondTabClickListener(AppPickActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.selectPage(1);
    }
}
