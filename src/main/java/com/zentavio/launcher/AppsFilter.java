package com.zentavio.launcher;

/**
 * Decides which apps the all-apps list takes.
 */
public interface AppsFilter {
    boolean accept(AppInfo app);
}
