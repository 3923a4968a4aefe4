package com.zentavio.ad;

import com.batmobi.BatNativeAd;
import com.lib.pick.ads.AdLoader;

/**
 * Asks one ad network for its result of a shuffle round: loadAd() loads the Facebook ads and sends
 * the round's message for Facebook (101: the ad is shown at once) or Batmobi (100: its offer after
 * a pause) when that network has an ad ready.
 */
final class ShuffleAdLoader {
    static final int FACEBOOK = 101;
    static final int BATMOBI = 100;
    final ShuffleActivity activity;
    final int message;

    ShuffleAdLoader(ShuffleActivity activity, int message) {
        this.activity = activity;
        this.message = message;
    }

    final boolean hasAd() {
        if (message == FACEBOOK) {
            return activity.fbAdsManager != null && activity.fbAdsManager.getUniqueNativeAdCount() > 0;
        }
        BatNativeAd ad = AdLoader.getInstance(activity).getBatNativeAd();
        return ad != null && !AdLoader.getOffers(ad).isEmpty();
    }

    final void loadAd() {
        activity.handler.removeMessages(message);
        if (message == FACEBOOK) {
            activity.fbAdsManager = AdManager.getInstance(activity).getFbAdsManager();
        }
        if (hasAd()) {
            activity.handler.sendEmptyMessage(message);
        }
    }
}
