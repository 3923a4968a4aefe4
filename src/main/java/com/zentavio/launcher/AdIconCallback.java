/*
 * Receives the result of one Picasso icon download for an ad shortcut and posts an
 * AdIconUpdateTask to the launcher's UI thread. The fields copy the shortcut id and ad details
 * from the broadcast, so the task can still reach them after the download ends.
 */
package com.zentavio.launcher;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

final class AdIconCallback implements Target {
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
    public final void onBitmapLoaded(Bitmap response, Picasso.LoadedFrom from) {
        this.receiver.launcher.runOnUiThread(new AdIconUpdateTask(this, response));
    }

    @Override
    public final void onBitmapFailed(Drawable errorDrawable) {
        // A failed download is passed on as a null bitmap, and AdIconUpdateTask returns at once on
        // null, so nothing changes.
        onBitmapLoaded(null, null);
    }

    @Override
    public final void onPrepareLoad(Drawable placeholderDrawable) {
    }
}
