/*
 * Debounces settings clicks: each click cancels the pending DelayedSettingsClickRunnable and
 * reposts it on the decor view's handler after Launcher.clickDelay. Only the last click of a burst
 * opens a settings screen.
 */
package com.zentavio.launcher;

import android.view.View;

final class DelayedSettingsClickListener implements View.OnClickListener {
    final Launcher launcher;
    // One runnable, so that removeCallbacks cancels a post that is still waiting.
    private final Runnable delayedSettingsClickRunnable = new DelayedSettingsClickRunnable(this);

    DelayedSettingsClickListener(Launcher launcher) {
        this.launcher = launcher;
    }

    public final void onClick(View view) {
        this.launcher.getWindow().getDecorView().getHandler().removeCallbacks(delayedSettingsClickRunnable);
        this.launcher.getWindow().getDecorView().getHandler().postDelayed(delayedSettingsClickRunnable, Launcher.clickDelay);
    }
}
