package com.zentavio.lowidget;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.zentavio.launcher.R;

/**
 * When the clearing widget's grow animation (scale_big_anim, kept at its end) finishes, the widget
 * shrinks back to its normal size (scale_small_anim).
 */
final class ScaleAnimationListener implements Animation.AnimationListener {
    final ClearAnimationRunnable runnable;

    ScaleAnimationListener(ClearAnimationRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        runnable.widget.contentView.startAnimation(
                AnimationUtils.loadAnimation(runnable.widget.launcher, R.anim.scale_small_anim));
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}
