package com.zentavio.slidingmenu;

import android.view.View;

import com.zentavio.adtrack.EventReporter;

/**
 * A click on the AdMob ad (the SDK opens it) is reported and closes the result dialog.
 */
final class AdmobClickListener implements View.OnClickListener {
    final ClearAdDialogActivity activity;

    AdmobClickListener(ClearAdDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        EventReporter.reportTypedEvent(activity.getApplicationContext(), "admob_click_para", "booster");
        activity.finish();
    }
}
