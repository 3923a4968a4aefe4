package com.zentavio.launcher;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;

/**
 * Display size and memory class of the device, and bitmap decoding scaled down to a target size.
 */
public final class TouchTargetHelper {
    /** True on a low-RAM device: views then keep their layer type instead of taking a layer. */
    public static boolean enabled;
    public static int displayWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
    public static int displayHeight = Resources.getSystem().getDisplayMetrics().heightPixels;

    private TouchTargetHelper() {
    }

    static void init(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        displayWidth = metrics.widthPixels;
        displayHeight = metrics.heightPixels;
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        enabled = manager != null && manager.isLowRamDevice();
    }

    /**
     * Decodes the resource, sub-sampled by the largest power of two that keeps it at least
     * width x height; a size of 0 or less decodes it whole. Returns null if it is not a bitmap.
     */
    public static Bitmap decodeBitmap(Resources res, int resId, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        if (width > 0 && height > 0) {
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeResource(res, resId, options);
            int sampleSize = 1;
            while (options.outWidth / (sampleSize * 2) >= width && options.outHeight / (sampleSize * 2) >= height) {
                sampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sampleSize;
        }
        return BitmapFactory.decodeResource(res, resId, options);
    }
}
