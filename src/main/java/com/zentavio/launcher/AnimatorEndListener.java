package com.zentavio.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;

/**
 * Starts the second half of the pulse (back to normal size) when the first half has ended.
 */
final class AnimatorEndListener extends AnimatorListenerAdapter {
    final DrawerIconPulseAnimator owner;
    final AnimatorSet next;

    AnimatorEndListener(DrawerIconPulseAnimator owner, AnimatorSet next) {
        this.owner = owner;
        this.next = next;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        next.start();
    }
}
