package com.zentavio.lowidget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class AdScreenReceiver extends BroadcastReceiver {

  /**
   * Created and registered for ACTION_SCREEN_ON in NativeAdWidget's constructor.
   */
  AdScreenReceiver(NativeAdWidget widget) {
    this.widget = widget;
  }

  final NativeAdWidget widget;

  @Override
  public final void onReceive(Context context, Intent intent) {
    String tag = NativeAdWidget.TAG;
    com.facebook.ads.p nativeAd = widget.nativeAd;
  }
}
