package com.zentavio.launcher;

/**
 * Where a launcher widget's shortcut sits: its page and its cell and span there.
 */
public class ShortcutItem {
    public long screenId;
    public int cellX;
    public int cellY;
    public int spanX = 1;
    public int spanY = 1;
}
