package com.zentavio.launcher;

import java.util.ArrayList;

/**
 * A drawer category: its tab tag, its label, the apps it holds and the index of its first page in
 * the drawer's paged view.
 */
public final class AppCategory {
    public final String tag;
    public final String name;
    public final ArrayList<AppInfo> apps = new ArrayList<>();
    public int pageIndex;

    public AppCategory(String tag, String name) {
        this.tag = tag;
        this.name = name;
    }
}
