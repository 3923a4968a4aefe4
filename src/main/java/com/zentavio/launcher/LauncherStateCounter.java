/*
 * Holds a launcher and a count that starts at zero, as a StateCallback.
 */
package com.zentavio.launcher;

final class LauncherStateCounter implements StateCallback {
    int count = 0;
    final Launcher launcher;

    LauncherStateCounter(Launcher launcher) {
        this.launcher = launcher;
    }
}
