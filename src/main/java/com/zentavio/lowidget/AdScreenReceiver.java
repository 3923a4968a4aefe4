package com.zentavio.lowidget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class AdScreenReceiver extends BroadcastReceiver {

  /**
   * Created in NativeAdWidget's constructor and registered for ACTION_SCREEN_ON while the widget
   * is attached.
   */
  AdScreenReceiver(NativeAdWidget widget) {
    this.widget = widget;
  }

  final NativeAdWidget widget;

  @Override
  public final void onReceive(Context context, Intent intent) {
    com.facebook.ads.NativeAd nativeAd = widget.nativeAd;
  }
}
