/*
 * Applies a downloaded ad icon on the UI thread. It scales and styles the bitmap, swaps it into
 * the matching desktop shortcut if one is shown, and writes the title and icon bytes into the
 * favorites row with that id. It then saves the ad details as JSON under one of two settings keys.
 * All inputs come from the AdIconCallback that created the task, and the bitmap is null when the
 * download failed.
 */
package com.zentavio.launcher;

import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import org.json.JSONException;
import org.json.JSONObject;

import com.zentavio.launcher.setting.prefs.SettingsPrefs;

final class AdIconUpdateTask implements Runnable {
    final AdIconCallback callback;
    final Bitmap bitmap;

    AdIconUpdateTask(AdIconCallback callback, Bitmap bmp) {
        this.callback = callback;
        this.bitmap = bmp;
    }

    @Override
    public final void run() {
        // A null bitmap means the download failed, and returning here leaves the view, the
        // database row and the saved ad record as they were.
        if (this.bitmap == null) {
            return;
        }
        // update desktop
        Bitmap remoteIcon = BitmapUtils.createIconBitmap(
            new BitmapDrawable(this.callback.receiver.launcher.getResources(), this.bitmap),
            this.callback.receiver.launcher);
        remoteIcon = BitmapUtils.processIcon(
            this.callback.receiver.launcher.getApplicationContext(), remoteIcon);

        // The icon is flattened once, so the same bytes reach the database row below whether or
        // not a shortcut view exists.
        byte[] iconBytes = AppItemInfo.flattenBitmap(remoteIcon);
        // A missing workspace or shortcut only skips the on-screen update; the database and
        // settings writes below still run.
        if (this.callback.receiver.launcher.workspace != null) {
            BubbleTextView shortcut = this.callback.receiver.launcher.workspace.findShortcutById(this.callback.appId);
            if (shortcut != null) {
                ShortcutHolder shortcutHolder = (ShortcutHolder) shortcut.getTag();
                shortcutHolder.title = this.callback.appName;
                shortcutHolder.setIcon(remoteIcon);
                shortcut.applyFromShortcutInfo(shortcutHolder,
                    this.callback.receiver.launcher.iconCache);
            }
        }
        // update data
        ContentValues cv = new ContentValues();
        cv.put("title", this.callback.appName);
        cv.put("iconType", Integer.valueOf(1));
        cv.put("icon", iconBytes);
        // The row is matched by the shortcut id from the broadcast; if no row has that id, the
        // update changes nothing.
        this.callback.receiver.launcher.getContentResolver().update(FavoritesTable.CONTENT_URI, cv,
            "_id = ?", new String[]{this.callback.appId + ""});

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("appname", this.callback.appName);
            jsonObject.put("pkgname", this.callback.packageName);
            jsonObject.put("tracklink", this.callback.trackLink);
            jsonObject.put("icon", this.callback.iconUrl);
            jsonObject.put("icon_update", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // An intent string containing kkm_ad_second stores the record under that key; any other
        // string, including one that names neither key, stores it under kkm_ad_third.
        if (this.callback.intentString.contains("kkm_ad_second")) {
            SettingsPrefs.putString(
                this.callback.receiver.launcher.getApplicationContext(),
                "kkm_ad_second", jsonObject.toString());
        } else {
            SettingsPrefs.putString(
                this.callback.receiver.launcher.getApplicationContext(),
                "kkm_ad_third", jsonObject.toString());
        }
    }
}
