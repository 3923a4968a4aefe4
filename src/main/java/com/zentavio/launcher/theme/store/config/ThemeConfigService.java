package com.zentavio.launcher.theme.store.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.zentavio.launcher.setting.prefs.SettingsPrefs;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Where folder themes are stored, and whether the theme icon should show its "new" badge.
 */
public final class ThemeConfigService {
    /** Folder themes live in themeRootPath + folder name. */
    public static final String themeRootPath = SettingsPrefs.themeRootPath;

    private ThemeConfigService() {
    }

    /**
     * Whether the theme folder holds themes that were not there at the previous check (new ones
     * downloaded): the theme icon shows its "new" badge until a check finds none.
     */
    public static boolean hasThemeIconChange(Context context) {
        String[] folders = new File(themeRootPath).list();
        Set<String> themes = new HashSet<String>(Arrays.asList(folders != null ? folders : new String[0]));
        SharedPreferences prefs = context.getSharedPreferences("theme_config", Context.MODE_PRIVATE);
        boolean changed = !prefs.getStringSet("theme_folders", new HashSet<String>()).containsAll(themes);
        prefs.edit().putStringSet("theme_folders", themes).apply();
        return changed;
    }
}
