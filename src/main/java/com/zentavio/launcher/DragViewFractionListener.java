/*
 * Drives the drag view's overlay cross-fade by copying the animator's elapsed fraction into
 * overlayAlpha, which takes effect the next time the view draws.
 */
package com.zentavio.launcher;

import android.animation.ValueAnimator;

final class DragViewFractionListener implements ValueAnimator.AnimatorUpdateListener {
   final DragView dragView;

   DragViewFractionListener(DragView dragView) {
      this.dragView = dragView;
   }

   public final void onAnimationUpdate(ValueAnimator animator) {
      dragView.overlayAlpha = animator.getAnimatedFraction();
   }
}
