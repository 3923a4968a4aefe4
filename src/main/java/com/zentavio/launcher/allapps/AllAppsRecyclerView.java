/*
 * Wraps a GridView whose own vertical scrollbar is off, and feeds a BaseRecyclerViewFastScrollBar
 * instead. Each scroll passes it the new offset, each draw lets it paint over the children, and
 * each touch reaches it before the grid.
 */
package com.zentavio.launcher.allapps;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.widget.GridView;

import com.zentavio.launcher.BaseRecyclerViewFastScrollBar;

/**
 * The grid of apps of an AllAppsPage, with a fast-scroll thumb at its right edge.
 */
public class AllAppsRecyclerView extends GridView {
    private final BaseRecyclerViewFastScrollBar scrollBar;

    public AllAppsRecyclerView(Context context) {
        super(context);
        scrollBar = new BaseRecyclerViewFastScrollBar(this);
        setVerticalScrollBarEnabled(false);
    }

    public BaseRecyclerViewFastScrollBar getScrollBar() {
        return scrollBar;
    }

    @Override
    protected void onScrollChanged(int left, int top, int oldLeft, int oldTop) {
        super.onScrollChanged(left, top, oldLeft, oldTop);
        // Keeps the thumb's offset in step with the grid's scroll.
        scrollBar.setScrollOffset(computeVerticalScrollOffset());
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Drawn after the children so the thumb sits on top of them.
        scrollBar.draw(canvas, computeVerticalScrollRange(), computeVerticalScrollExtent());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // When the scroll bar takes the event, the grid never sees it, so dragging the thumb does
        // not also scroll the grid.
        return scrollBar.handleTouch(event) || super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return scrollBar.handleTouch(event) || super.onTouchEvent(event);
    }
}
