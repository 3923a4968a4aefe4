/*
 * Lays folder items out two per row, passing the current scroll offset to the shared grid helper.
 * Normally drawing falls back to the base style, capped at four items. setAnimating(true) runs a
 * 900 ms scroll from 0 to the last row and back. During the scroll, draw shows every item clipped
 * to the preview area; when it ends, animating is switched off and the offset returns to 0.
 */
package com.zentavio.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;

/**
 * All items in rows of two, of which the preview shows the first two rows. After a drop the
 * preview scrolls down to the row of the last item and back up.
 */
class ScrollPreviewStyle extends PreviewStyle {
    private static final int SCROLL_DURATION = 900;

    private boolean animating;
    private int scrollY;
    private final Rect rect = new Rect();

    ScrollPreviewStyle(FolderIcon icon) {
        super(icon);
    }

    @Override
    int getStyleId() {
        return 6;
    }

    @Override
    int getMaxItems() {
        return 4;
    }

    @Override
    void getItemRect(int index, int count, Rect bounds, Rect out) {
        // The count is ignored; placement depends only on the index and scrollY.
        DefaultPreviewStyle.gridRect(index, 2, bounds, scrollY, out);
    }

    @Override
    void draw(Canvas canvas) {
        // Outside a scroll, the base draw applies the four-item cap and handles an item animating
        // in.
        if (!animating) {
            super.draw(canvas);
            return;
        }
        Rect area = getPreviewBounds();
        ArrayList<Drawable> items = getItemDrawables();
        // Clipping keeps scrolled rows from spilling outside the preview. Every item is drawn,
        // since any row may be scrolled into view.
        canvas.save();
        canvas.clipRect(area);
        for (int i = 0; i < items.size(); i++) {
            getItemRect(i, items.size(), area, rect);
            drawItem(canvas, items.get(i), rect);
        }
        canvas.restore();
    }

    /** true scrolls the preview to the last item's row and back; the scroll ends by itself. */
    final void setAnimating(boolean animating) {
        // A repeated true does nothing, so a second animator is never started over a running one.
        if (this.animating == animating) {
            return;
        }
        this.animating = animating;
        if (!animating) {
            scrollY = 0;
            icon.invalidate();
            return;
        }
        Rect area = getPreviewBounds();
        // Rounds up: for example, five items make three rows.
        int rows = (icon.folder.getItemCount() + 1) / 2;
        int rowHeight = Math.min(area.width(), area.height()) / 2;
        // For example, seven items give four rows; with a 100 px square area each row is 50 px, so
        // the offset goes 0, 100, 0. With two rows or fewer it stays at 0.
        ValueAnimator animator = ValueAnimator.ofInt(0, Math.max(0, rows - 2) * rowHeight, 0);
        animator.setDuration(SCROLL_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scrollY = (Integer) animation.getAnimatedValue();
                icon.invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Ending through setAnimating(false) zeroes scrollY and redraws with the normal
                // layout.
                setAnimating(false);
            }
        });
        animator.start();
    }
}
