/*
 * Debounces setup clicks: each click cancels the pending DelayedSetupClickRunnable and reposts it
 * on the decor view's handler after Launcher.clickDelay. Only the last click of a burst opens
 * LauncherSetting.
 */
package com.zentavio.launcher;

import android.view.View;

final class DelayedSetupClickListener implements View.OnClickListener {
    final Launcher launcher;
    // One runnable, so that removeCallbacks cancels a post that is still waiting.
    private final Runnable delayedSetupClickRunnable = new DelayedSetupClickRunnable(this);

    DelayedSetupClickListener(Launcher launcher) {
        this.launcher = launcher;
    }

    public final void onClick(View view) {
        this.launcher.getWindow().getDecorView().getHandler().removeCallbacks(delayedSetupClickRunnable);
        this.launcher.getWindow().getDecorView().getHandler().postDelayed(delayedSetupClickRunnable, Launcher.clickDelay);
    }
}
