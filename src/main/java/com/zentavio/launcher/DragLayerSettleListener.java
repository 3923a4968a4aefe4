/*
 * At the end of a drop animation, passes the animated view to the layer's controller, then clears
 * it and redraws the layer.
 */
package com.zentavio.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class DragLayerSettleListener extends AnimatorListenerAdapter {
   final DragLayer layer;

   DragLayerSettleListener(DragLayer layer) {
      this.layer = layer;
   }

   public final void onAnimationEnd(Animator animation) {
      // The controller is told only when a view is present; clearing and the redraw run either
      // way.
      if(this.layer.animatedView != null) {
         this.layer.controller.onDropAnimationEnd(this.layer.animatedView);
      }

      DragLayer.clearAnimatedView(this.layer);
      this.layer.invalidate();
   }
}
