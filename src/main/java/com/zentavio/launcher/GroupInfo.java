package com.zentavio.launcher;

/**
 * One drawer group (a category tab): its tag, name, visibility state (1 shown, 0 hidden) and
 * whether the user may hide it and choose its apps.
 */
public final class GroupInfo {
    public final String tag;
    public String name;
    public int state;
    public boolean controllable;

    public GroupInfo(String tag, String name, int state, boolean controllable) {
        this.tag = tag;
        this.name = name;
        this.state = state;
        this.controllable = controllable;
    }
}
