package com.zentavio.launcher;

import android.graphics.Bitmap;

import com.a.a.bg;

final class AdIconCallback implements bg {
    final LauncherActionReceiver receiver;
    final int appId;
    final String appName;
    final String packageName;
    final String trackLink;
    final String iconUrl;
    final String intentString;

    AdIconCallback(LauncherActionReceiver receiver, int appId, String appName,
        String packageName, String trackLink, String iconUrl, String intentString) {
        this.receiver = receiver;
        this.appId = appId;
        this.appName = appName;
        this.packageName = packageName;
        this.trackLink = trackLink;
        this.iconUrl = iconUrl;
        this.intentString = intentString;
    }

    @Override
    public final void a(Bitmap response) {
        this.receiver.launcher.runOnUiThread(new AdIconUpdateTask(this, response));
    }
}
