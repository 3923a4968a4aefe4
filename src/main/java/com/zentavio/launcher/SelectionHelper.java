package com.zentavio.launcher;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * While an item is dragged over a folder icon, shows a round highlight around the icon's preview,
 * on top of the cell layout that holds the icon.
 */
final class SelectionHelper {
    final Launcher launcher;
    final FolderIcon icon;
    int cellX = -1;
    int cellY = -1;
    private CellLayout layout;
    private boolean shown;
    private final Drawable highlight;
    private final Rect rect = new Rect();

    SelectionHelper(Launcher launcher, FolderIcon icon) {
        this.launcher = launcher;
        this.icon = icon;
        this.highlight = launcher.getResources().getDrawable(R.drawable.folder_selection);
    }

    /** The cell of the icon the highlight belongs to. */
    void setCell(int cellX, int cellY) {
        this.cellX = cellX;
        this.cellY = cellY;
    }

    void attachTo(CellLayout layout) {
        if (this.layout != layout) {
            hide();
            this.layout = layout;
        }
    }

    void show() {
        if (layout == null) {
            return;
        }
        // The highlight is a fifth larger than the preview and centred on it.
        rect.set(0, 0, icon.previewView.getWidth(), icon.previewView.getHeight());
        layout.offsetDescendantRectToMyCoords(icon.previewView, rect);
        rect.inset(-rect.width() / 10, -rect.height() / 10);
        highlight.setBounds(rect);
        if (!shown) {
            layout.getOverlay().add(highlight);
            shown = true;
        }
    }

    void hide() {
        if (shown && layout != null) {
            layout.getOverlay().remove(highlight);
        }
        shown = false;
    }
}
