package com.zentavio.lowidget;

import android.view.animation.Animation;

/**
 * When the fly-away snapshot has faded out, the overlay is hidden and the clearing widgets take
 * clicks again (hideOverlay clears ClearingWidget.isClearing).
 */
final class ClearAnimationListener implements Animation.AnimationListener {
    final ClearingWidget widget;

    ClearAnimationListener(ClearingWidget widget) {
        this.widget = widget;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        widget.hideOverlay();
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}
