/*
 * Places folder items in one row, each a square slot nine tenths the size of a third of the
 * preview width.
 */
package com.zentavio.launcher;

import android.graphics.Rect;

/**
 * The first three items side by side across the middle.
 */
class RowPreviewStyle extends PreviewStyle {
    RowPreviewStyle(FolderIcon icon) {
        super(icon);
    }

    @Override
    int getStyleId() {
        return 2;
    }

    @Override
    int getMaxItems() {
        return 3;
    }

    @Override
    void getItemRect(int index, int count, Rect bounds, Rect out) {
        // The count is ignored. For example, a 90 px area gives cells of 30, so item 1 is centred
        // at left + 45 with side 27.
        int cell = bounds.width() / 3;
        square(out, bounds.left + index * cell + cell / 2, bounds.centerY(), cell * 9 / 10);
    }
}
