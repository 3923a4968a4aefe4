/*
 * Debounces secondary clicks: each click cancels the pending DelayedSecondaryClickRunnable and
 * reposts it on the decor view's handler after Launcher.clickDelay. Only the last click of a burst
 * reaches performDelayedSecondaryClick.
 */
package com.zentavio.launcher;

import android.view.View;

final class DelayedSecondaryClickListener implements View.OnClickListener {
    final Launcher launcher;
    // One runnable, so that removeCallbacks cancels a post that is still waiting.
    private final Runnable delayedSecondaryClickRunnable = new DelayedSecondaryClickRunnable(this);

    DelayedSecondaryClickListener(Launcher launcher) {
        this.launcher = launcher;
    }

    public final void onClick(View view) {
        this.launcher.getWindow().getDecorView().getHandler().removeCallbacks(delayedSecondaryClickRunnable);
        this.launcher.getWindow().getDecorView().getHandler().postDelayed(delayedSecondaryClickRunnable, Launcher.clickDelay);
    }
}
