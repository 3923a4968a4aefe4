/*
 * Receives a color chosen in a color picker and stores it as the wallpaper color through
 * SettingsPrefs, passing the edit-mode view's launcher.
 */
package com.zentavio.launcher;

import com.android.colorpicker.OnColorSelectedListener;
import com.zentavio.launcher.setting.prefs.SettingsPrefs;

final class ColorPickCallback implements OnColorSelectedListener {
    final EditModePagedView view;

    ColorPickCallback(EditModePagedView editModePagedView) {
        view = editModePagedView;
    }

    @Override
    public final void onColorSelected(int i) {
        SettingsPrefs.setWallpaperColor(view.launcher, i);
    }
}
