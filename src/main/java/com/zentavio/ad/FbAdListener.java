package com.zentavio.ad;

/**
 * Attached to the ad shown on message 101. Only b() acts, logging fb_ad_in_lucky_click.
 */
final class FbAdListener implements com.facebook.ads.h {
    final ShuffleHandler handler;

    FbAdListener(ShuffleHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void a(com.facebook.ads.g error) {
    }

    @Override
    public final void a() {
    }

    @Override
    public final void b() {
        com.umeng.analytics.MobclickAgent.onEvent(handler.activity.getApplicationContext(), "fb_ad_in_lucky_click");
    }
}
