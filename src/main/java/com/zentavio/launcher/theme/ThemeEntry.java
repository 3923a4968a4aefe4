package com.zentavio.launcher.theme;

/**
 * A theme that can be picked: its package and the name it shows.
 */
public final class ThemeEntry {
    private final String packageName;
    private final String appName;

    public ThemeEntry(String packageName, String appName) {
        this.packageName = packageName;
        this.appName = appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getAppName() {
        return appName;
    }
}
