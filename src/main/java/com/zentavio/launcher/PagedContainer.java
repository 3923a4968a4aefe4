package com.zentavio.launcher;

import android.content.Context;
import android.widget.GridLayout;

/**
 * One page of the edit mode's widget list: a grid of PagedViewWidget tiles. A runnable given to
 * setLayoutRunnable runs after the next layout, once the tiles have their sizes; null clears it.
 */
final class PagedContainer extends GridLayout {
    private Runnable layoutRunnable;

    PagedContainer(Context context, int columns) {
        super(context);
        setColumnCount(columns);
    }

    void setLayoutRunnable(Runnable onNextLayout) {
        layoutRunnable = onNextLayout;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (layoutRunnable != null) {
            layoutRunnable.run();
        }
    }
}
