package com.zentavio.launcher;

import android.graphics.Rect;

/**
 * For a hidden folder: its preview image is already its first item's icon, so no item is drawn
 * over it, and an item dropped in lands in the whole preview area.
 */
class SimplePreviewStyle extends PreviewStyle {
    SimplePreviewStyle(FolderIcon icon) {
        super(icon);
    }

    @Override
    int getStyleId() {
        return -1;
    }

    @Override
    int getMaxItems() {
        return 0;
    }

    @Override
    void getItemRect(int index, int count, Rect bounds, Rect out) {
        out.set(bounds);
    }
}
