package com.zentavio.launcher;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.zentavio.launcher.setting.prefs.SettingsPrefs;

/**
 * Icon bitmaps at the launcher's icon size, and view coordinate helpers.
 */
public final class BitmapUtils {
    /** Icon modes: sized for the desktop or for the drawer. */
    public static final int ICON_DESKTOP = 1;
    public static final int ICON_DRAWER = 2;

    private BitmapUtils() {
    }

    private static int iconSize(Context context) {
        return context.getResources().getDimensionPixelSize(android.R.dimen.app_icon_size);
    }

    /** The drawable drawn into a square bitmap of the icon size. */
    public static Bitmap createIconBitmap(Drawable icon, Context context) {
        int size = iconSize(context);
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        if (icon != null) {
            Canvas canvas = new Canvas(bitmap);
            icon.setBounds(0, 0, size, size);
            icon.draw(canvas);
        }
        return bitmap;
    }

    /** Applies the icon style: "clip" crops the icon to a circle; other styles keep it whole. */
    public static Bitmap processIcon(Context context, Bitmap icon) {
        if (icon == null || !"clip".equals(SettingsPrefs.getIconStyle(context))) {
            return icon;
        }
        int size = Math.min(icon.getWidth(), icon.getHeight());
        Bitmap clipped = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(icon, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        new Canvas(clipped).drawCircle(size / 2f, size / 2f, size / 2f, paint);
        return clipped;
    }

    /** The icon as a drawable sized for the desktop or drawer with the scale set for it. */
    public static Drawable createIconDrawable(Context context, Bitmap icon, int mode) {
        BitmapDrawable drawable = new BitmapDrawable(context.getResources(), icon);
        resizeDrawable(context, drawable, mode);
        return drawable;
    }

    /** Sets the drawable's bounds to the icon size times the desktop or drawer icon scale. */
    public static Drawable resizeDrawable(Context context, Drawable drawable, int mode) {
        float scale = mode == ICON_DRAWER ? SettingsPrefs.getDrawerIconScale(context)
                : SettingsPrefs.getDesktopIconScale(context);
        int size = (int) (iconSize(context) * scale);
        drawable.setBounds(0, 0, size, size);
        return drawable;
    }

    /** Maps a point of ancestor into descendant's coordinates (in place). */
    public static void mapCoordInSelfToDescendant(View descendant, View ancestor, int[] coord) {
        if (descendant != ancestor) {
            View parent = (View) descendant.getParent();
            mapCoordInSelfToDescendant(parent, ancestor, coord);
            float[] point = {coord[0] + parent.getScrollX() - descendant.getLeft(), coord[1] + parent.getScrollY() - descendant.getTop()};
            Matrix inverse = new Matrix();
            descendant.getMatrix().invert(inverse);
            inverse.mapPoints(point);
            coord[0] = Math.round(point[0]);
            coord[1] = Math.round(point[1]);
        }
    }
}
