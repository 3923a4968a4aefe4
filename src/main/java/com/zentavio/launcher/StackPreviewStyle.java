package com.zentavio.launcher;

import android.graphics.Rect;

/**
 * The first three items stacked: the first in front at the bottom right, each later one further
 * back towards the top left.
 */
class StackPreviewStyle extends PreviewStyle {
    StackPreviewStyle(FolderIcon icon) {
        super(icon);
    }

    @Override
    int getStyleId() {
        return 1;
    }

    @Override
    int getMaxItems() {
        return 3;
    }

    @Override
    void getItemRect(int index, int count, Rect bounds, Rect out) {
        int width = Math.min(bounds.width(), bounds.height());
        int size = width * 7 / 10;
        int step = (width - size) / 2;
        int left = bounds.centerX() - width / 2 + (2 - index) * step;
        int top = bounds.centerY() - width / 2 + (2 - index) * step;
        out.set(left, top, left + size, top + size);
    }
}
