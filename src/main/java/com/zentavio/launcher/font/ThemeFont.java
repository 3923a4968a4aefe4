/*
 * Loads the current folder theme's font file and caches it under the file's path, so repeated
 * calls do not reread the file; getTypefaceStyle builds on the same cached value.
 */
package com.zentavio.launcher.font;

import android.content.Context;
import android.graphics.Typeface;

import com.zentavio.launcher.setting.prefs.SettingsPrefs;
import com.zentavio.launcher.util.FileUtil;

/**
 * The app's typeface: the font a folder theme brings (font.ttf in its folder), or null for the
 * system font.
 */
public final class ThemeFont {
    private static String loadedPath;
    private static Typeface typeface;

    private ThemeFont() {
    }

    public static synchronized Typeface getTypeface(Context context) {
        String path = SettingsPrefs.themeRootPath + SettingsPrefs.getThemeFolder(context) + "/font.ttf";
        // Reloads only when the theme folder changed; a missing or unreadable font is cached as
        // null too, so it is not retried until the path changes.
        if (!path.equals(loadedPath)) {
            loadedPath = path;
            typeface = null;
            if (FileUtil.exists(path)) {
                try {
                    typeface = Typeface.createFromFile(path);
                } catch (RuntimeException e) {
                    typeface = null;
                }
            }
        }
        return typeface;
    }

    public static int getTypefaceStyle(Context context) {
        Typeface current = getTypeface(context);
        // Without a theme font the style is plain NORMAL.
        return current != null ? current.getStyle() : Typeface.NORMAL;
    }
}
