/*
 * Debounces menu clicks: each click cancels the pending DelayedMenuClickRunnable and posts it
 * again on the decor view's handler after Launcher.clickDelay. Only the last click of a burst
 * reaches performDelayedMenuClick.
 */
package com.zentavio.launcher;

import android.view.View;

final class DelayedMenuClickListener implements View.OnClickListener {
    final Launcher launcher;
    // One runnable, so that removeCallbacks cancels a post that is still waiting.
    private final Runnable delayedMenuClickRunnable = new DelayedMenuClickRunnable(this);

    DelayedMenuClickListener(Launcher launcher) {
        this.launcher = launcher;
    }

    public final void onClick(View view) {
        this.launcher.getWindow().getDecorView().getHandler().removeCallbacks(delayedMenuClickRunnable);
        this.launcher.getWindow().getDecorView().getHandler().postDelayed(delayedMenuClickRunnable, Launcher.clickDelay);
    }
}
