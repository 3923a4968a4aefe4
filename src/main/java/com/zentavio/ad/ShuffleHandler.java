/*
 * Handles the shuffle screen's ad messages. Most codes post a runnable that shows a result after a
 * delay: 100 and 104 show "BAT" after 2 seconds, 102 shows a null result after 1.5 seconds, and
 * 1003 shows "FB" after 1.5 seconds. Message 101 renders the next native ad at once, and 105 shows
 * "yeah" at once.
 */
package com.zentavio.ad;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class ShuffleHandler extends Handler {
    final ShuffleActivity activity;

    ShuffleHandler(ShuffleActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 100:
                activity.handler.postDelayed(new BatLoadDelayRunnable(this), 2000L);
                break;
            case 101:
                com.facebook.ads.NativeAd fbNativeAd = null;

                // A missing ads manager and a null from nextNativeAd() both end in showAdResult(null).
                if (activity.fbAdsManager != null) {
                    fbNativeAd = activity.fbAdsManager.nextNativeAd();
                }

                if (fbNativeAd != null) {
                    // The ad is rendered with the HEIGHT_400 type, not the HEIGHT_300 default held
                    // in FbAdManager.adSize.
                    View adView = com.facebook.ads.NativeAdView.render(activity.getApplicationContext(), fbNativeAd, com.facebook.ads.NativeAdView.Type.HEIGHT_400);
                    activity.adContainer.addView(adView);
                    activity.showAdResult("FB");
                    // The listener is attached after the result is shown, and it only logs clicks.
                    fbNativeAd.setAdListener(new FbAdListener(this));
                } else {
                    activity.showAdResult(null);
                }
                break;
            case 102:
                activity.handler.postDelayed(new FallbackLoadRunnable(this), 1500L);
                break;
            case 104:
                activity.handler.postDelayed(new BatLoadRunnable(this), 2000L);
                break;
            case 105:
                activity.showAdResult("yeah");
                break;
            case 1003:
                activity.handler.postDelayed(new FbLoadRunnable(this), 1500L);
                break;
            default:
                break;
        }
    }
}
