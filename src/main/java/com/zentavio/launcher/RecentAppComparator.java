package com.zentavio.launcher;

import java.util.Comparator;

/**
 * Orders apps by first install time: oldest first for order 0, newest first otherwise.
 */
final class RecentAppComparator implements Comparator<AppInfo> {
    private final byte order;

    RecentAppComparator(byte order) {
        this.order = order;
    }

    @Override
    public int compare(AppInfo first, AppInfo second) {
        int result = Long.compare(first.firstInstallTime, second.firstInstallTime);
        return order == 0 ? result : -result;
    }
}
