/*
 * When run, calls the workspace's resetToPage with -1 and false.
 */
package com.zentavio.launcher;

final class WorkspaceResetTask implements Runnable {
    final Launcher launcher;

    WorkspaceResetTask(Launcher launcher) {
        this.launcher = launcher;
    }

    public final void run() {
        this.launcher.workspace.resetToPage(-1, false);
    }
}
