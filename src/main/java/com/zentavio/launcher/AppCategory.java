package com.zentavio.launcher;

import java.util.ArrayList;

/**
 * A drawer category: its tab tag, the apps it holds and the index of its first page in the
 * drawer's paged view.
 */
public final class AppCategory {
    public final String tag;
    public final ArrayList<AppItemInfo> apps = new ArrayList<>();
    public int pageIndex;

    public AppCategory(String tag) {
        this.tag = tag;
    }
}
