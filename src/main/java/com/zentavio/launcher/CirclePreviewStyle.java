package com.zentavio.launcher;

import android.graphics.Rect;

/**
 * Up to six items on a ring inside a round background, the first at the top; a single item sits
 * in the middle.
 */
class CirclePreviewStyle extends PreviewStyle {
    CirclePreviewStyle(FolderIcon icon) {
        super(icon);
    }

    @Override
    int getStyleId() {
        return 4;
    }

    @Override
    int getMaxItems() {
        return 6;
    }

    @Override
    int getBackgroundResId() {
        return R.drawable.folder_preview_background_circle;
    }

    @Override
    void getItemRect(int index, int count, Rect bounds, Rect out) {
        int width = Math.min(bounds.width(), bounds.height());
        int size = width * 3 / 10;
        if (count <= 1) {
            square(out, bounds.centerX(), bounds.centerY(), size);
            return;
        }
        double radius = (width - size) / 2.0;
        double angle = 2 * Math.PI * index / count - Math.PI / 2;
        square(out, bounds.centerX() + (int) (radius * Math.cos(angle)),
                bounds.centerY() + (int) (radius * Math.sin(angle)), size);
    }
}
