/*
 * Per-frame update for the drag view's pickup animation. It moves the view toward a fixed offset,
 * interpolates its scale between two values and can blend its alpha. Movement is applied as
 * integer deltas, added both to the view's stored offsets and to its current translation.
 */
package com.zentavio.launcher;

import android.animation.ValueAnimator;

final class DragViewMoveListener implements ValueAnimator.AnimatorUpdateListener {
   final float endScale;
   final DragView dragView;
   final float startScale;
   final float targetX;
   final float targetY;

   DragViewMoveListener(DragView dragView, float targetX, float targetY, float startScale, float endScale) {
      this.dragView = dragView;
      this.targetX = targetX;
      this.targetY = targetY;
      this.startScale = startScale;
      this.endScale = endScale;
   }

   public final void onAnimationUpdate(ValueAnimator animator) {
      float progress = ((Float)animator.getAnimatedValue()).floatValue();
      // The delta is the target offset at this progress minus what has already been applied, so
      // rounding does not build up: targetX 20 at progress 0.5 with 7 already applied gives 3.
      int deltaX = (int)(this.targetX * progress - this.dragView.offsetX);
      int deltaY = (int)(this.targetY * progress - this.dragView.offsetY);
      this.dragView.offsetX += deltaX;
      this.dragView.offsetY += deltaY;
      this.dragView.setScaleX(this.startScale + (this.endScale - this.startScale) * progress);
      this.dragView.setScaleY(this.startScale + (this.endScale - this.startScale) * progress);
      // Alpha changes only when a final alpha other than 1 is set; it then runs linearly from 1 to
      // that value.
      if(DragView.finalAlpha != 1.0F) {
         this.dragView.setAlpha(1.0F - progress + DragView.finalAlpha * progress);
      }

      // A detached view stops the animation, though its stored offsets were already advanced for
      // this frame.
      if(this.dragView.getParent() == null) {
         animator.cancel();
      } else {
         this.dragView.setTranslationX(deltaX + this.dragView.getTranslationX());
         this.dragView.setTranslationY(this.dragView.getTranslationY() + deltaY);
      }
   }
}
