package com.zentavio.launcher.util;

import android.graphics.Bitmap;

/**
 * Loads a theme's image files.
 */
public class BitmapUtil {
    /** The image file decoded at full size, or null when the file is missing or not an image. */
    public static Bitmap loadBitmap(String path) {
        return BitmapLoader.load(path, 0, 0);
    }
}
