/*
 * Receives the manager's reload broadcasts. Only the desktop action does anything: it fetches the
 * desktop ads manager again through the static refresh, so the manager field is never read.
 */
package com.zentavio.ad;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ReloadReceiver extends BroadcastReceiver {
    final FbAdManager manager;

    ReloadReceiver(FbAdManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if ("com.zentavio.launcher.RELOAD_FACEBOOKAD_DRAWER.ACTION".equals(intent.getAction())) {
        } else if ("com.zentavio.launcher.RELOAD_FACEBOOKAD_DESKTOP.ACTION".equals(intent.getAction())) {
            FbAdManager.refresh();
        }
    }
}
