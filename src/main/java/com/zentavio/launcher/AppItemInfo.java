package com.zentavio.launcher;

import android.content.ContentValues;
import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * An item of the home screen or the drawer as it is stored in the favorites table: its id, type,
 * container and cell.
 */
public class AppItemInfo {
    public static final int ITEM_TYPE_APPLICATION = 0;
    public static final int ITEM_TYPE_SHORTCUT = 1;
    public static final int ITEM_TYPE_FOLDER = 2;
    public static final int ITEM_TYPE_APPWIDGET = 4;
    /** One of the launcher's own widgets; its appWidgetId column holds which (WidgetItem.CUSTOM_*). */
    public static final int ITEM_TYPE_CUSTOM_WIDGET = 5;
    public static final long CONTAINER_DESKTOP = -100L;
    public static final long CONTAINER_HOTSEAT = -101L;
    public static final long CONTAINER_APPSCUSTOMIZE = -200L;
    public static final long NO_ID = -1L;

    public long id = NO_ID;
    public int itemType;
    public long container = NO_ID;
    public long screen = -1L;
    public int cellX = -1;
    public int cellY = -1;
    public int spanX = 1;
    public int spanY = 1;
    public CharSequence title;

    /** Writes the columns every item has; subclasses add their own. */
    void onAddToDatabase(ContentValues values) {
        values.put(FavoritesTable.ITEM_TYPE, itemType);
        values.put(FavoritesTable.CONTAINER, container);
        values.put(FavoritesTable.SCREEN, screen);
        values.put(FavoritesTable.CELLX, cellX);
        values.put(FavoritesTable.CELLY, cellY);
        values.put(FavoritesTable.SPANX, spanX);
        values.put(FavoritesTable.SPANY, spanY);
        if (title != null) {
            values.put(FavoritesTable.TITLE, title.toString());
        }
    }

    /** PNG bytes of the bitmap for the icon column, or null when it cannot be encoded. */
    public static byte[] flattenBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream(bitmap.getWidth() * bitmap.getHeight() * 4);
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
            return out.toByteArray();
        } catch (IOException e) {
            return null;
        }
    }
}
