/*
 * Listener for a native ad that ShuffleHandler rendered. It holds that handler only to reach the
 * activity's application context for the analytics event.
 */
package com.zentavio.ad;

/**
 * Attached to the ad shown on message 101. Only onAdClicked acts, logging fb_ad_in_lucky_click.
 */
final class FbAdListener implements com.facebook.ads.AdListener {
    final ShuffleHandler handler;

    FbAdListener(ShuffleHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError error) {
    }

    @Override
    public final void onAdLoaded(com.facebook.ads.Ad ad) {
    }

    @Override
    public final void onAdClicked(com.facebook.ads.Ad ad) {
        com.umeng.analytics.MobclickAgent.onEvent(handler.activity.getApplicationContext(), "fb_ad_in_lucky_click");
    }
}
