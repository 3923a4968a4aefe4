package com.zentavio.launcher.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.zentavio.launcher.R;

import java.io.File;

/**
 * Loads theme images from files, scaled to the size they are shown at.
 */
public class BitmapLoader {

    /**
     * The image file decoded and scaled to width x height (full size when either is 0), or null
     * when the file is missing or not an image. It is subsampled while decoding so a large file
     * does not fill the memory.
     */
    public static Bitmap load(String path, int width, int height) {
        if (path == null || !new File(path).isFile()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sample = 1;
        while (width > 0 && height > 0 && options.outWidth / (sample * 2) >= width
                && options.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null || width <= 0 || height <= 0) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    private static Bitmap defaultBackground;

    /** The folder background of background setting 4, decoded once and shared. */
    public static Drawable getDefaultBackground(Resources res) {
        if (defaultBackground == null) {
            defaultBackground = BitmapFactory.decodeResource(res, R.drawable.folder_background_default);
        }
        return new BitmapDrawable(res, defaultBackground);
    }
}
