/*
 * On each long press, posts a new DelayedLongClickRunnable on the decor view's handler after
 * Launcher.clickDelay, which then opens settings. Returning true consumes the event, so no click
 * follows.
 */
package com.zentavio.launcher;

import android.view.View;

final class DelayedLongClickListener implements View.OnLongClickListener {
    final Launcher launcher;

    DelayedLongClickListener(Launcher launcher) {
        this.launcher = launcher;
    }

    public final boolean onLongClick(View view) {
        Runnable delayedLongClickRunnable = new DelayedLongClickRunnable(this);
        this.launcher.getWindow().getDecorView().getHandler().removeCallbacks(delayedLongClickRunnable);
        this.launcher.getWindow().getDecorView().getHandler().postDelayed(delayedLongClickRunnable, Launcher.clickDelay);
        return true;
    }
}
