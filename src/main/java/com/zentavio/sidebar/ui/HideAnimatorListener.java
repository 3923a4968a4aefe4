/*
 * Completes a collapse started by SidebarHandle.animateScale. When the scale-to-zero animation
 * ends, it swaps in the prepared currentIcon and restores full width, so the collapsed drawable
 * appears at normal size. Expanding animations need no follow-up.
 */
package com.zentavio.sidebar.ui;

import android.animation.Animator;

final class HideAnimatorListener implements Animator.AnimatorListener{
    final SidebarHandle owner;
    final boolean shown;

    HideAnimatorListener(SidebarHandle sidebarHandle, boolean shown) {
		owner = sidebarHandle;
		this.shown = shown;
	}

    @Override
    public final void onAnimationCancel(Animator animator) {

    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        if (!shown) {
            owner.handleImage.setImageDrawable(owner.currentIcon);
            owner.handleImage.setScaleX(1.0f);
        }
    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    @Override
    public void onAnimationStart(Animator animation) {

    }
}
