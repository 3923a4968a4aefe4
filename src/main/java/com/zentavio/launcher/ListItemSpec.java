package com.zentavio.launcher;

/**
 * One page-indicator marker: the drawables of its active and inactive states.
 */
public final class ListItemSpec {
    public final int activeIconRes;
    public final int inactiveIconRes;

    public ListItemSpec(int activeIconRes, int inactiveIconRes) {
        this.activeIconRes = activeIconRes;
        this.inactiveIconRes = inactiveIconRes;
    }
}
