package com.zentavio.launcher;

/**
 * An entry of the app grid page: the app and the title it is sorted and shown by.
 */
public final class AppInfo2 {
    public final AppInfo app;
    public final CharSequence title;

    public AppInfo2(AppInfo app) {
        this.app = app;
        this.title = app.title != null ? app.title : "";
    }
}
