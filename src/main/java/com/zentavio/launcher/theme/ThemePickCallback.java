package com.zentavio.launcher.theme;

/**
 * Told which theme was picked in a ThemePicker; the object is a ThemeEntry.
 */
public interface ThemePickCallback {
    void onThemeSelected(Object entry);
}
