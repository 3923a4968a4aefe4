/*
 * Runs on the UI thread after an ad click and, only when AdManager allows it, records that an ad
 * was shown and applies the ad icon to the callback's icon view.
 */
package com.zentavio.launcher;

import com.zentavio.ad.AdManager;

final class AdDisplayTask implements Runnable {
    final AdLoadCallback callback;

    AdDisplayTask(AdLoadCallback adLoadCallback) {
        this.callback = adLoadCallback;
    }

    public final void run() {
        if (AdManager.shouldShowAd(this.callback.launcher.getApplicationContext())) {
            AdManager.markAdShown(this.callback.launcher.getApplicationContext());
            LauncherModel.applyAdIcon((BubbleTextView) this.callback.iconView, this.callback.launcher.getApplicationContext());
        }
    }
}
