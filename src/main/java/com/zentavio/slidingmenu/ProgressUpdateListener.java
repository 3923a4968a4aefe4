/*
 * Passes each animation frame's value to the ring's setProgress, so the animator must produce
 * Float values, as ValueAnimator.ofFloat does, or the cast fails.
 */
package com.zentavio.slidingmenu;

import android.animation.ValueAnimator;

/**
 * Forwards each frame of the ring's animator to ClearAdCircle.setProgress.
 */
final class ProgressUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final ClearAdCircle circle;

    ProgressUpdateListener(ClearAdCircle circle) {
        this.circle = circle;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        circle.setProgress((Float) animation.getAnimatedValue());
    }
}
