package com.zentavio.launcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;

/**
 * On a connectivity or mobile-data change, reads the wifi and mobile-data state and redraws the
 * notification toolbar.
 */
final class NetworkStateReceiver extends BroadcastReceiver {
    final LauncherService service;

    NetworkStateReceiver(LauncherService service) {
        this.service = service;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        WifiManager wifiManager = (WifiManager) service.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        service.wifiOn = wifiManager != null && wifiManager.isWifiEnabled();
        service.mobileDataOn = service.isMobileDataEnabled();
        service.refreshToolbar();
    }
}
