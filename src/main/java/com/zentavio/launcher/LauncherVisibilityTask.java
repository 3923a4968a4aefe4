/*
 * Leaves drag mode later, passing true when the stored result code is nonzero and false as the
 * second argument.
 */
package com.zentavio.launcher;

final class LauncherVisibilityTask implements Runnable {
    final Launcher launcher;
    final int resultCode;

    LauncherVisibilityTask(Launcher launcher, int resultCode) {
        this.launcher = launcher;
        this.resultCode = resultCode;
    }

    public final void run() {
        this.launcher.exitDragModeDelayed(this.resultCode != 0, false);
    }
}
