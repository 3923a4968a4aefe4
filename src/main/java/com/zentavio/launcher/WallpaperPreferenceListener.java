/*
 * Opens a wallpaper screen on a click. If the external wallpaper package is installed, its main
 * wallpaper component is started; otherwise the built-in LOLiveWallpaper activity opens. The click
 * is reported first and never consumed.
 */
package com.zentavio.launcher;

import android.content.Intent;
import android.preference.Preference;

import com.zentavio.launcher.util.AppInstallUtil;
import com.zentavio.wallpaper.LOLiveWallpaper;

final class WallpaperPreferenceListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting setting;
    final String wallpaperPackage;
    final String wallpaperClass;

    WallpaperPreferenceListener(LauncherSetting setting) {
        this.setting = setting;
        // These two fields hold the fixed package and component names of the external wallpaper
        // app.
        this.wallpaperPackage = "com.kk.wallpaper";
        this.wallpaperClass = "com.kk.wallpaper.main.MainWallpaper";
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        LauncherSetting.onPreferenceClicked(preference);
        if (AppInstallUtil.isInstalled(setting, "com.kk.wallpaper")) {
            AppInstallUtil.startApp(setting, "com.kk.wallpaper", "com.kk.wallpaper.main.MainWallpaper");
        } else {
            setting.startActivity(new Intent(setting, LOLiveWallpaper.class));
        }
        return false;
    }
}
