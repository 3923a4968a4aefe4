package com.zentavio.launcher;

import android.graphics.Rect;

/**
 * The first three items one above the other down the middle.
 */
class ColumnPreviewStyle extends PreviewStyle {
    ColumnPreviewStyle(FolderIcon icon) {
        super(icon);
    }

    @Override
    int getStyleId() {
        return 3;
    }

    @Override
    int getMaxItems() {
        return 3;
    }

    @Override
    void getItemRect(int index, int count, Rect bounds, Rect out) {
        int cell = bounds.height() / 3;
        square(out, bounds.centerX(), bounds.top + index * cell + cell / 2, cell * 9 / 10);
    }
}
