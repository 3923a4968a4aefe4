/*
 * Sets a view's background through View.setBackground, which needs API level 16 or later.
 */
package com.zentavio.launcher.util;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * View background helpers.
 */
public final class ViewBackgroundUtils {

    private ViewBackgroundUtils() {
    }

    public static void setBackground(View view, Drawable background) {
        view.setBackground(background);
    }
}
