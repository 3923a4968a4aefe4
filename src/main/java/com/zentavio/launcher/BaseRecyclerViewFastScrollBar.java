package com.zentavio.launcher;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.view.MotionEvent;
import android.widget.AbsListView;

/**
 * A fast-scroll thumb at the right edge of a scrolling list. The thumb follows the list's scroll
 * offset; dragging it scrolls the list to the matching position.
 */
public class BaseRecyclerViewFastScrollBar {
    /** While the thumb is dragged: where the finger holds it, with y > 0; (0, 0) otherwise. */
    public final Point touchOffset = new Point();
    private final AbsListView host;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int thumbWidth;
    private final int thumbHeight;
    private final int touchWidth;
    private int scrollOffset;
    private int scrollRange;
    private int scrollExtent;

    public BaseRecyclerViewFastScrollBar(AbsListView host) {
        this.host = host;
        float density = host.getResources().getDisplayMetrics().density;
        thumbWidth = (int) (4 * density);
        thumbHeight = (int) (48 * density);
        touchWidth = (int) (48 * density);
        paint.setColor(host.getResources().getColor(R.color.drawer_accent_color));
    }

    /** The list's vertical scroll offset, in the units of its scroll range. */
    public void setScrollOffset(int offset) {
        scrollOffset = offset;
        host.invalidate();
    }

    /** Draws the thumb when the list's content (range) is longer than what it shows (extent). */
    public void draw(Canvas canvas, int range, int extent) {
        scrollRange = range;
        scrollExtent = extent;
        if (range > extent) {
            int top = getThumbTop();
            int right = host.getWidth() - host.getPaddingRight();
            canvas.drawRect(right - thumbWidth, top, right, top + thumbHeight, paint);
        }
    }

    public boolean isNearThumb(int x, int y) {
        if (scrollRange <= scrollExtent) {
            return false;
        }
        int top = getThumbTop();
        return x >= host.getWidth() - touchWidth && y >= top - thumbHeight / 2 && y <= top + thumbHeight * 3 / 2;
    }

    /** Takes the touches that grab and drag the thumb; returns false for all others. */
    public boolean handleTouch(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (isNearThumb(x, y)) {
                    touchOffset.set(x, Math.max(1, y - getThumbTop()));
                    return true;
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                if (touchOffset.y > 0) {
                    scrollToThumb(y - touchOffset.y);
                    return true;
                }
                return false;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (touchOffset.y > 0) {
                    touchOffset.set(0, 0);
                    return true;
                }
                return false;
            default:
                return touchOffset.y > 0;
        }
    }

    private int getTrackLength() {
        return host.getHeight() - host.getPaddingTop() - host.getPaddingBottom() - thumbHeight;
    }

    private int getThumbTop() {
        int track = getTrackLength();
        int scrollable = scrollRange - scrollExtent;
        if (scrollable <= 0 || track <= 0) {
            return host.getPaddingTop();
        }
        return host.getPaddingTop() + (int) ((long) track * Math.max(0, Math.min(scrollOffset, scrollable)) / scrollable);
    }

    private void scrollToThumb(int thumbTop) {
        int track = getTrackLength();
        int count = host.getCount();
        if (track > 0 && count > 0) {
            float fraction = Math.max(0f, Math.min(1f, (thumbTop - host.getPaddingTop()) / (float) track));
            host.setSelection(Math.min(count - 1, (int) (fraction * count)));
        }
    }
}
