/*
 * Fades out the drag layer's animated view by setting its alpha, on each frame, to one minus the
 * animator's value.
 */
package com.zentavio.launcher;

import android.animation.ValueAnimator;

final class DragLayerFadeListener implements ValueAnimator.AnimatorUpdateListener {
   final DragLayer layer;

   DragLayerFadeListener(DragLayer layer) {
      this.layer = layer;
   }

   public final void onAnimationUpdate(ValueAnimator animator) {
      // A value of 0.3 gives alpha 0.7; the animator must produce Float values or this cast fails.
      float alpha = 1.0F - ((Float)animator.getAnimatedValue()).floatValue();
      layer.animatedView.setAlpha(alpha);
   }
}
