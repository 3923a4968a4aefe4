package com.zentavio.launcher;

import android.util.DisplayMetrics;

/**
 * Density conversions.
 */
public final class DensityUtils {

    private DensityUtils() {
    }

    /** Density-independent pixels to whole pixels, rounded. */
    public static int dpToPx(float dp, DisplayMetrics metrics) {
        return Math.round(dp * metrics.density);
    }
}
