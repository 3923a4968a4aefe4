package com.zentavio.launcher;

import com.android.colorpicker.d;
import com.zentavio.launcher.setting.prefs.SettingsPrefs;

final class ColorPickCallback implements d {
    final EditModePagedView view;

    ColorPickCallback(EditModePagedView editModePagedView) {
        view = editModePagedView;
    }

    @Override
    public final void a(int i) {
        SettingsPrefs.setWallpaperColor(view.launcher, i);
    }
}
