/*
 * Finishes the activity it was built for on every broadcast it receives, without reading the
 * intent.
 */
package com.zentavio.slidingmenu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Closes the activity on the "exit launcher" broadcast.
 */
final class ExitReceiver extends BroadcastReceiver {
    final BaseActivity activity;

    ExitReceiver(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        activity.finish();
    }
}
