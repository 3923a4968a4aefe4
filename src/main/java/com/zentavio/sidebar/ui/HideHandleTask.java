/*
 * Collapses the handle when run; it is posted three seconds after a press or a cancelled gesture
 * while auto-hide is on, and leaves an already hidden handle alone.
 */
package com.zentavio.sidebar.ui;

final class HideHandleTask implements Runnable {
    final SidebarHandle owner;

    HideHandleTask(SidebarHandle sidebarHandle) {
        owner = sidebarHandle;
    }

    @Override
    public final void run() {
        if (!owner.isHidden) {
            owner.updateIcon(false);
        }
    }
}
