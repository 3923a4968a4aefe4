/*
 * Receives one ad's events for a launcher and icon view; only a click acts, posting an
 * AdDisplayTask to the UI thread with this callback's launcher and view.
 */
package com.zentavio.launcher;

import android.view.View;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;

final class AdLoadCallback implements AdListener {
    final Launcher launcher;
    final View iconView;

    AdLoadCallback(Launcher launcher, View view) {
        this.launcher = launcher;
        this.iconView = view;
    }

    public final void onAdClicked(Ad ad) {
        this.launcher.runOnUiThread(new AdDisplayTask(this));
    }

    /**
     * Loading and errors do nothing.
     */
    public final void onAdLoaded(Ad ad) {
    }

    public final void onError(Ad ad, AdError result) {
    }
}
