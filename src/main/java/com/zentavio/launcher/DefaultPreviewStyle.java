package com.zentavio.launcher;

import android.graphics.Rect;

/**
 * The first four items in a 2 x 2 grid.
 */
class DefaultPreviewStyle extends PreviewStyle {
    DefaultPreviewStyle(FolderIcon icon) {
        super(icon);
    }

    @Override
    int getStyleId() {
        return 0;
    }

    @Override
    int getMaxItems() {
        return 4;
    }

    @Override
    void getItemRect(int index, int count, Rect bounds, Rect out) {
        gridRect(index, 2, bounds, 0, out);
    }

    /** Cell index of a grid with the given columns, moved up by offsetY; icons fill 80% of a cell. */
    static void gridRect(int index, int columns, Rect bounds, int offsetY, Rect out) {
        int cell = Math.min(bounds.width(), bounds.height()) / columns;
        int left = bounds.centerX() - cell * columns / 2;
        int top = bounds.centerY() - cell * columns / 2;
        square(out, left + (index % columns) * cell + cell / 2,
                top + (index / columns) * cell + cell / 2 - offsetY, cell * 4 / 5);
    }
}
