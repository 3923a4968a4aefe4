/*
 * Marks the quick showcase as done and is posted onto the container by ShowcaseTimerTask. The
 * first run also persists showcase_quick_done. Every run sets the in-memory flag, so the timer
 * stops posting this task.
 */
package com.zentavio.sidebar.ui;

import android.graphics.Point;

final class ShowcaseCheckTask implements Runnable {
    final ShowcaseTimerTask owner;

    ShowcaseCheckTask(ShowcaseTimerTask timerTask) {
        owner = timerTask;
    }

    @Override
    public final void run() {
        SidebarHandle h = owner.owner;
        if (!h.prefs.getBoolean("showcase_quick_done", false)) {
            h.prefs.edit().putBoolean("showcase_quick_done", true)
					.commit();
            Point screenSize = new Point();
            h.windowManager.getDefaultDisplay().getSize(screenSize);

            h.quickShowcaseDone = true;
		} else {
            h.quickShowcaseDone = true;
        }
	}
}
