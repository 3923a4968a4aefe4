package com.zentavio.launcher;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.util.TypedValue;

/**
 * Sizes of the home screen derived from the display: icon and cell sizes, label text size.
 */
public class DeviceProfile {
    public int iconSize;
    /** Label text size in sp. */
    public float iconTextSize;
    /** Scale applied to the icon of a drawer list row. */
    public float iconScale = 1.0f;
    public int iconMarginTop;
    public int cellWidth;
    public int cellHeight;
    public int cellPadding;
    /** Folder title text size in sp; 0 keeps the layout's size. */
    public float titleSize;
    public Typeface titleTypeface;
    public int titleTypefaceStyle;
    private final int topInset;

    DeviceProfile(Context context, int columns, int rows) {
        Resources res = context.getResources();
        DisplayMetrics metrics = res.getDisplayMetrics();
        iconSize = res.getDimensionPixelSize(android.R.dimen.app_icon_size);
        iconTextSize = 12f;
        titleSize = iconTextSize;
        float titlePixels = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, titleSize, metrics);
        titleTypeface = Typeface.DEFAULT;
        titleTypefaceStyle = Typeface.NORMAL;
        iconMarginTop = (int) (4 * metrics.density);
        cellPadding = (int) (4 * metrics.density);
        cellWidth = metrics.widthPixels / columns;
        // The workspace takes the screen height less the status bar, hotseat and indicator rows.
        cellHeight = Math.max(iconSize + (int) (titlePixels * 2) + iconMarginTop, metrics.heightPixels / (rows + 2));
        int statusBarId = res.getIdentifier("status_bar_height", "dimen", "android");
        topInset = statusBarId > 0 ? res.getDimensionPixelSize(statusBarId) : 0;
        loadDrawerGrid(context);
    }

    /** The app drawer's grid in portrait and landscape, as the drawer preferences store it. */
    public int numDrawerRows;
    public int numDrawerColumns;
    public int numDrawerLandscapeRows;
    public int numDrawerLandscapeColumns;

    /** Reads the drawer grid from the settings store (5 x 4 portrait, 3 x 6 landscape by default). */
    public void loadDrawerGrid(Context context) {
        numDrawerRows = com.zentavio.launcher.setting.prefs.SettingsPrefs.getDrawerRows(context, 5);
        numDrawerColumns = com.zentavio.launcher.setting.prefs.SettingsPrefs.getDrawerColumns(context, 4);
        numDrawerLandscapeRows = com.zentavio.launcher.setting.prefs.SettingsPrefs.getDrawerLandscapeRows(context, 3);
        numDrawerLandscapeColumns = com.zentavio.launcher.setting.prefs.SettingsPrefs.getDrawerLandscapeColumns(context, 6);
    }

    /** Whether the home screen sits below a status bar. */
    public boolean hasTopInset() {
        return topInset > 0;
    }
}
