/*
 * Runs after the icon animation from SidebarHandle.animateIcon. For a hidden state it sets the
 * prepared currentIcon on the image and resets its horizontal scale to 1; for a shown state it
 * does nothing.
 */
package com.zentavio.sidebar.ui;

import android.animation.Animator;

final class ShowAnimatorListener implements Animator.AnimatorListener {
    final SidebarHandle owner;
    final boolean shown;

    ShowAnimatorListener(SidebarHandle sidebarHandle, boolean shown) {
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
    public final void onAnimationRepeat(Animator animator) {

    }

    @Override
    public final void onAnimationStart(Animator animator) {

    }

}
