package com.zentavio.adtrack;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Install attribution: a newly installed package is checked against the recorded ad clicks.
 * Updates of an installed package are not new installs.
 */
public final class PackageAddedReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction()) && intent.getData() != null
                && !intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
            AdStatsManager.getInstance(context.getApplicationContext())
                    .checkInstalled(intent.getData().getSchemeSpecificPart());
        }
    }
}
