package com.zentavio.sidebar;

import android.os.Handler;

/**
 * Brings the handle of the running sidebar overlay back into use after a drag was cancelled.
 */
public final class HandleRestorer implements Runnable {
    /** The running overlay; SidebarOverlay sets and clears it. */
    static SidebarOverlay overlay;

    private HandleRestorer() {
    }

    public static void restore(Handler handler) {
        handler.post(new HandleRestorer());
    }

    @Override
    public void run() {
        if (overlay != null) {
            overlay.getHandleView().resume();
        }
    }
}
