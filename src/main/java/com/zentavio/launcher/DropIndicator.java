package com.zentavio.launcher;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * For the scroll preview style: a ring around a folder icon's preview, on top of the cell layout,
 * showing that a dragged item will go into the folder.
 */
final class DropIndicator {
    FolderIcon icon;
    private CellLayout layout;
    private int cellX = -1;
    private int cellY = -1;
    private final Drawable ring;
    private final Rect rect = new Rect();

    DropIndicator(FolderIcon icon) {
        this.icon = icon;
        this.ring = icon.getResources().getDrawable(R.drawable.folder_drop_ring);
    }

    void setIcon(FolderIcon icon) {
        clear();
        this.icon = icon;
    }

    /** Shows the ring in layout at the icon's cell; showing it again at the same cell does nothing. */
    void show(CellLayout layout, int cellX, int cellY) {
        if (this.layout == layout && this.cellX == cellX && this.cellY == cellY) {
            return;
        }
        clear();
        rect.set(0, 0, icon.previewView.getWidth(), icon.previewView.getHeight());
        layout.offsetDescendantRectToMyCoords(icon.previewView, rect);
        ring.setBounds(rect);
        layout.getOverlay().add(ring);
        this.layout = layout;
        this.cellX = cellX;
        this.cellY = cellY;
    }

    void clear() {
        if (layout != null) {
            layout.getOverlay().remove(ring);
        }
        layout = null;
        cellX = -1;
        cellY = -1;
    }
}
