/*
 * Builds the launcher's value animators; ofFloat creates a plain ValueAnimator and then sets the
 * given float values on it.
 */
package com.zentavio.launcher;

import android.animation.ValueAnimator;

/**
 * Creates the launcher's value animators.
 */
public final class AnimatorFactory {
    private AnimatorFactory() {
    }

    public static ValueAnimator ofFloat(float... values) {
        ValueAnimator animator = new ValueAnimator();
        animator.setFloatValues(values);
        return animator;
    }
}
