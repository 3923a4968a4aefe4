package com.zentavio.slidingmenu;

import android.view.View;

import com.zentavio.adtrack.EventReporter;

/**
 * Listens to the Facebook ad in the result dialog: a click (the SDK opens the ad) is reported and
 * closes the dialog; an error removes the ad.
 */
final class FbAdListener implements com.facebook.ads.AdListener {
    final ClearAdDialogActivity activity;

    FbAdListener(ClearAdDialogActivity activity) {
        this.activity = activity;
    }

    /** The ad was already loaded when it was put in the dialog. */
    @Override
    public final void onAdLoaded(com.facebook.ads.Ad ad) {
    }

    @Override
    public final void onAdClicked(com.facebook.ads.Ad ad) {
        EventReporter.reportTypedEvent(activity.getApplicationContext(), "fbad_booster_action_para", "click");
        activity.finish();
    }

    @Override
    public final void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError error) {
        activity.adContainer.removeAllViews();
        activity.adContainer.setVisibility(View.GONE);
    }
}
