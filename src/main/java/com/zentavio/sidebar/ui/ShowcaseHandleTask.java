/*
 * Marks the handle showcase as done after attachToWindow posts it. The preference is written only
 * when showcase_handle_done is stored as false, since a missing key reads as true. The in-memory
 * flag is set either way, so later attaches skip posting.
 */
package com.zentavio.sidebar.ui;

import android.graphics.Point;

final class ShowcaseHandleTask implements Runnable{
    final SidebarHandle owner;

    ShowcaseHandleTask(SidebarHandle sidebarHandle) {
		owner = sidebarHandle;
	}

    @Override
    public final void run() {
        if (!owner.prefs.getBoolean("showcase_handle_done", true)) {
            owner.prefs.edit().putBoolean("showcase_handle_done", true)
					.commit();
			Point screenSize = new Point();
			owner.windowManager.getDefaultDisplay().getSize(screenSize);

            owner.handleShowcaseDone = true;
		} else {
            owner.handleShowcaseDone = true;
        }
	}
}
