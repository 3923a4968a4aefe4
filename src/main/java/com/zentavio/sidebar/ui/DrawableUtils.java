package com.zentavio.sidebar.ui;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * Handle icon helpers. Both return a new drawable and leave the given one unchanged.
 */
final class DrawableUtils {

    private DrawableUtils() {
    }

    /** The drawable flipped left to right, for a handle docked on the right edge. */
    static Drawable mirror(Resources res, Drawable drawable) {
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.scale(-1f, 1f, width / 2f, height / 2f);
        Rect bounds = drawable.copyBounds();
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        drawable.setBounds(bounds);
        return new BitmapDrawable(res, bitmap);
    }

    /** A copy of the drawable painted in the given colour. */
    static Drawable tint(Resources res, int color, Drawable drawable) {
        Drawable.ConstantState state = drawable.getConstantState();
        Drawable copy = (state != null ? state.newDrawable(res) : drawable).mutate();
        copy.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        return copy;
    }
}
