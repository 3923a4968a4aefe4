/*
 * Draws a full-circle track and, over it, an arc of progress degrees starting at the top.
 * Attaching to a window starts a 1.5-second linear ValueAnimator from 0 to endValue whose updates
 * go to LoadingCircleUpdateListener; detaching cancels it. setProgress stores the angle and
 * redraws.
 */
package com.zentavio.lowidget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.zentavio.launcher.R;

/**
 * A ring that fills clockwise from the top while something loads (the ad widget's placeholder).
 * Once attached it runs from 0 to endValue degrees.
 */
public class LoadingCircle extends View {
    /**
     * Read only when the view is attached, so a change takes effect at the next attach.
     */
    float endValue = 360f;
    ValueAnimator animator;
    private float progress;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();

    public LoadingCircle(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(getResources().getDimension(R.dimen.loading_circle_stroke));
    }

    final void setProgress(float degrees) {
        progress = degrees;
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Each attach builds a new animator, so the ring restarts from 0.
        animator = ValueAnimator.ofFloat(0f, endValue);
        animator.setDuration(1500);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new LoadingCircleUpdateListener(this));
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling stops updates from reaching a detached view; the null check covers a detach
        // with no attach before it.
        if (animator != null) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is centred on the oval, so insetting by half of it keeps it unclipped: a
        // 100px view with an 8px stroke uses the oval from 4 to 96.
        float inset = paint.getStrokeWidth() / 2;
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        paint.setColor(getResources().getColor(R.color.loading_circle_track));
        // -90 degrees is the top and positive sweeps run clockwise; a progress of 180 covers the
        // right half.
        canvas.drawArc(bounds, -90, 360, false, paint);
        paint.setColor(getResources().getColor(R.color.loading_circle_arc));
        canvas.drawArc(bounds, -90, progress, false, paint);
    }
}
