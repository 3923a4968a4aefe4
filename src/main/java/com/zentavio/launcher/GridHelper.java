package com.zentavio.launcher;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.zentavio.launcher.widget.WidgetItem;

/**
 * Makes the previews of the edit mode's widget tiles: a widget's preview image (or its icon, or
 * for the launcher's own widgets their preview drawable), drawn at the size the widget takes on
 * the home screen and scaled down to fit the tile.
 */
final class GridHelper {
    final Context context;
    private int maxWidth;
    private int maxHeight;
    /** Width and height of one home-screen cell. */
    private int[] cellSize;

    GridHelper(Context context) {
        this.context = context;
    }

    /** The room a tile gives its preview, and the home-screen cell size. */
    void place(int maxWidth, int maxHeight, int[] cellSize) {
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
        this.cellSize = cellSize;
    }

    Bitmap generatePreview(WidgetItem item) {
        Drawable drawable = null;
        if (item.info != null) {
            drawable = item.info.loadPreviewImage(context, 0);
            if (drawable == null) {
                drawable = item.info.loadIcon(context, 0);
            }
        } else {
            drawable = context.getResources().getDrawable(item.previewResId);
        }
        int width = Math.max(1, cellSize != null ? item.spanX * cellSize[0] : maxWidth);
        int height = Math.max(1, cellSize != null ? item.spanY * cellSize[1] : maxHeight);
        float scale = Math.min(1f, Math.min((float) Math.max(1, maxWidth) / width, (float) Math.max(1, maxHeight) / height));
        width = Math.max(1, (int) (width * scale));
        height = Math.max(1, (int) (height * scale));
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        if (drawable != null) {
            drawable.setBounds(0, 0, width, height);
            drawable.draw(new Canvas(bitmap));
        }
        return bitmap;
    }
}
