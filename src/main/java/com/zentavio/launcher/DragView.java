/*
 * Floating view that draws a cropped copy of a dragged icon inside the drag layer and follows the
 * pointer. The constructor crops the bitmap and sets the starting scale. It also builds a 150 ms
 * animator whose update listener shifts the view by fixed drag offsets and grows it. attachAt adds
 * the view to the layer and posts the animator start, and updatePosition then places the view
 * relative to the launch point plus the animated offsets. onDraw cross-fades to an optional
 * overlay bitmap using overlayAlpha, which a separate listener sets.
 */
package com.zentavio.launcher;

import android.animation.ValueAnimator;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.view.View;

public final class DragView extends View {
   /**
    * Shared by every instance; the move listener blends alpha toward this value only when it
    * differs from 1.
    */
   static float finalAlpha = 1.0F;
   ValueAnimator animator;
   /**
    * Offsets added by the move animation and included in updatePosition; resetOffsets sets them
    * back to zero.
    */
   float offsetX = 0.0F;
   float offsetY = 0.0F;
   /**
    * Cross-fade progress from 0 (base bitmap only) to 1 (overlay only); onDraw ignores it while no
    * overlay bitmap is set.
    */
   float overlayAlpha = 0.0F;
   private Bitmap bitmap;
   private Rect bounds = null;
   private boolean drawn = false;
   private DragLayer dragLayer = null;
   /**
    * Launch point; translations subtract it, so attaching at the launch point gives zero
    * translation.
    */
   private int originX;
   private int originY;
   private Paint paint;
   private Bitmap overlayBitmap;
   private float scale = 1.0F;
   private Point touchOffset = null;

   public DragView(Launcher launcher, Bitmap icon, int launchX, int launchY, int width, int height, float scale) {
      super(launcher);
      this.dragLayer = launcher.getDragLayer();
      this.scale = scale;
      Resources resources = this.getResources();
      float dragOffsetX = resources.getDimensionPixelSize(R.dimen.drag_offset_x);
      float dragOffsetY = resources.getDimensionPixelSize(R.dimen.drag_offset_y);
      // The width grows by the extra dimension: width 100 and extra 10 give an end scale of 1.1.
      float endScale = ((float)resources.getDimensionPixelSize(R.dimen.drag_view_scale_extra) + (float)width) / (float)width;
      this.setScaleX(scale);
      this.setScaleY(scale);
      // Runs from 0 to 1; the move listener uses the value as progress.
      this.animator = AnimatorFactory.ofFloat(new float[]{0.0F, 1.0F});
      this.animator.setDuration(150L);
      this.animator.addUpdateListener(new DragViewMoveListener(this, dragOffsetX, dragOffsetY, scale, endScale));
      // Crops the top-left width-by-height region of the icon; the view's measured size comes from
      // this copy.
      this.bitmap = Bitmap.createBitmap(icon, 0, 0, width, height);
      this.bounds = new Rect(0, 0, width, height);
      this.originX = launchX;
      this.originY = launchY;
      // Measuring with unspecified specs gives the view its bitmap size right away, before any
      // layout pass.
      int measureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
      this.measure(measureSpec, measureSpec);
      // FILTER_BITMAP_FLAG smooths the bitmap while it is scaled.
      this.paint = new Paint(Paint.FILTER_BITMAP_FLAG);
   }

   public final int getBoundsTop() {
      return this.bounds.top;
   }

   public final void setTouchOffset(Point point) {
      this.touchOffset = point;
   }

   public final Point getTouchOffset() {
      return this.touchOffset;
   }

   public final void setBounds(Rect rect) {
      this.bounds = rect;
   }

   public final Rect getBounds() {
      return this.bounds;
   }

   public final float getScale() {
      return this.scale;
   }

   public final void syncScale() {
      // Copies the scale the animator applied, so getScale reports the current size rather than
      // the starting one.
      this.scale = this.getScaleX();
   }

   protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      // The size always follows the bitmap, whatever the parent's constraints.
      this.setMeasuredDimension(this.bitmap.getWidth(), this.bitmap.getHeight());
   }

   protected final void onDraw(Canvas canvas) {
      this.drawn = true;
      boolean hasOverlay;
      int alpha;
      // The paint's own alpha (setAlpha) comes back after the cross-fade.
      int paintAlpha = this.paint.getAlpha();
      if(this.overlayAlpha > 0.0F && this.overlayBitmap != null) {
         hasOverlay = true;
      } else {
         hasOverlay = false;
      }

      if(hasOverlay) {
         // Base and overlay share the opacity: overlayAlpha 0.25 draws the base at alpha 191 and
         // the overlay at 63.
         alpha = (int)((1.0F - this.overlayAlpha) * 255.0F);
         this.paint.setAlpha(alpha);
      }

      canvas.drawBitmap(this.bitmap, 0.0F, 0.0F, this.paint);
      if(hasOverlay) {
         this.paint.setAlpha((int)(255.0F * this.overlayAlpha));
         canvas.save();
         // Stretches the overlay to the base bitmap's size; a 50-pixel-wide overlay on a 100-pixel
         // bitmap is scaled by 2 horizontally.
         canvas.scale(1.0F * this.bitmap.getWidth() / this.overlayBitmap.getWidth(), 1.0F * this.bitmap.getHeight() / this.overlayBitmap.getHeight());
         canvas.drawBitmap(this.overlayBitmap, 0.0F, 0.0F, this.paint);
         canvas.restore();
         this.paint.setAlpha(paintAlpha);
      }

   }

   public final void setOverlayBitmap(Bitmap bitmap) {
      this.overlayBitmap = bitmap;
   }

   public final void setTint(int color) {
      // Creates the paint if it is absent, with the same filtering flag the constructor uses.
      if(this.paint == null) {
         this.paint = new Paint(Paint.FILTER_BITMAP_FLAG);
      }

      // A color of 0 clears the tint; any other color is drawn over the bitmap's opaque pixels
      // through SRC_ATOP.
      if(color != 0) {
         this.paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP));
      } else {
         this.paint.setColorFilter(null);
      }

      this.invalidate();
   }

   public final boolean isDrawn() {
      return this.drawn;
   }

   public final void setAlpha(float alpha) {
      super.setAlpha(alpha);
      // Mirrors the view alpha into the paint on the 0 to 255 scale: 0.5 gives 127.
      int paintAlpha = (int)(alpha * 255.0F);
      this.paint.setAlpha(paintAlpha);
      this.invalidate();
   }

   public final void attachAt(int left, int top) {
      // The view is added first, then given bitmap-sized params and a translation measured from
      // the launch point; the animator starts from a posted runnable, after this call returns.
      this.dragLayer.addView(this);
      DragLayer.LayoutParams params = new DragLayer.LayoutParams(0, 0);
      params.width = this.bitmap.getWidth();
      params.height = this.bitmap.getHeight();
      params.customPosition = true;
      this.setLayoutParams(params);
      this.setTranslationX(left - this.originX);
      this.setTranslationY(top - this.originY);
      this.post(new DragViewStartRunnable(this));
   }

   public final void resetOffsets() {
      this.offsetY = 0.0F;
      this.offsetX = 0.0F;
      this.requestLayout();
   }

   final void updatePosition(int x, int y) {
      // Pointer position minus the launch point plus the truncated offsets: x 300, originX 100 and
      // offsetX 12.7 give 212.
      this.setTranslationX(x - this.originX + (int)this.offsetX);
      this.setTranslationY(y - this.originY + (int)this.offsetY);
   }

   final void detach() {
      // Removal happens only while the view has a parent, so a second call does nothing.
      if(this.getParent() != null) {
         this.dragLayer.removeView(this);
      }
   }
}
