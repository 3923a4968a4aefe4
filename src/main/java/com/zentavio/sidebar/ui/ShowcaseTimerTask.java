/*
 * Serves as the handle's long-press task: after the long-press timeout it switches the handle into
 * drag mode by setting inView, and posts the quick-showcase check until that check has run.
 */
package com.zentavio.sidebar.ui;

final class ShowcaseTimerTask implements Runnable {
    final SidebarHandle owner;

    ShowcaseTimerTask(SidebarHandle sidebarHandle) {
		owner = sidebarHandle;
	}

    @Override
    public final void run() {
        if (!owner.quickShowcaseDone) {
            owner.container.post(new ShowcaseCheckTask(this));
        }
        owner.handleImage.invalidate();
        owner.inView = true;
    }
}
