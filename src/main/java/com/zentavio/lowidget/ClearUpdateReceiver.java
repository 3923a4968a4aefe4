/*
 * Refreshes ClearingWidget's ring and percentage when the clear-update broadcast arrives;
 * ClearingWidget registers it while its window is visible, and ClearProgressRunnable sends that
 * action at the end of a pass.
 */
package com.zentavio.lowidget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

/**
 * 类名称：ClearUpdateReceiver
 * 
 */
final class ClearUpdateReceiver extends BroadcastReceiver {

    ClearUpdateReceiver(ClearingWidget widget) {
        this.widget = widget;
    }

    final ClearingWidget widget;

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (TextUtils.equals(intent.getAction(), "com.zentavio.ACTION_LO_BOOST_CLEAR_UPDATA")) {
            widget.refreshProgress();
        }
    }
}
