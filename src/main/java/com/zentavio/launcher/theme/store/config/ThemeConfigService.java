package com.zentavio.launcher.theme.store.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.zentavio.launcher.setting.prefs.SettingsPrefs;

import java.io.File;

/**
 * Where folder themes are stored, and whether the theme icon should show its "new" badge.
 */
public final class ThemeConfigService {
    /** Folder themes live in themeRootPath + folder name. */
    public static final String themeRootPath = SettingsPrefs.themeRootPath;

    private ThemeConfigService() {
    }

    /**
     * True once after the set of theme folders changed since the previous check.
     * TODO(#19): the theme store's own "new themes" signal, if the store issue brings one.
     */
    public static boolean hasThemeIconChange(Context context) {
        String[] folders = new File(themeRootPath).list();
        int count = folders != null ? folders.length : 0;
        SharedPreferences prefs = context.getSharedPreferences("theme_config", Context.MODE_PRIVATE);
        boolean changed = prefs.getInt("theme_folder_count", 0) != count;
        prefs.edit().putInt("theme_folder_count", count).apply();
        return changed;
    }
}
