/*
 * Places a folder preview's items on a fixed three-column grid of at most nine, taking each
 * rectangle from DefaultPreviewStyle.gridRect.
 */
package com.zentavio.launcher;

import android.graphics.Rect;

/**
 * Up to nine small items in a 3 x 3 grid.
 */
class ListPreviewStyle extends PreviewStyle {
    ListPreviewStyle(FolderIcon icon) {
        super(icon);
    }

    @Override
    int getStyleId() {
        return 5;
    }

    @Override
    int getMaxItems() {
        return 9;
    }

    @Override
    void getItemRect(int index, int count, Rect bounds, Rect out) {
        // The count is ignored, so each index keeps its cell however many items are shown.
        DefaultPreviewStyle.gridRect(index, 3, bounds, 0, out);
    }
}
