/*
 * Runs when a drag-layer animation ends. The optional end action runs first. The end mode then
 * either hides the layer's animated view or fades it out, and any other mode leaves the view as it
 * is.
 */
package com.zentavio.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class DragLayerAnimEndListener extends AnimatorListenerAdapter {
   final DragLayer layer;
   final Runnable endAction;
   final int mode;

   DragLayerAnimEndListener(DragLayer dragLayer, Runnable endAction, int endMode) {
      this.layer = dragLayer;
      this.endAction = endAction;
      this.mode = endMode;
   }

   public final void onAnimationEnd(Animator animation) {
      if(this.endAction != null) {
         this.endAction.run();
      }

      // The mode step comes after the end action, so that action runs while the view is still in
      // its animated state.
      switch(this.mode) {
      case DragLayer.ANIMATION_END_DISAPPEAR:
         this.layer.hideAnimatedView();
         return;
      case DragLayer.ANIMATION_END_FADE_OUT:
         DragLayer.fadeOutAnimatedView(this.layer);
         return;
      default:
      }
   }
}
