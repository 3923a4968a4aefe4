package com.zentavio.lowidget.rahmen;

import android.content.Context;

/**
 * Setup constants of the photo-frame widget, and its record of the frames placed on the home
 * screen. The widget's setup screen broadcasts ACTION_WIDGET_CREATE with the widget id it was
 * given and whether the widget was dropped on the screen.
 */
public final class FrameWidgetUtil {
    public static final String ACTION_WIDGET_CREATE = "com.zentavio.lowidget.rahmen.ACTION_WIDGET_CREATE";
    public static final String EXTRA_WIDGET_ID = "extra_widget_id";
    public static final String EXTRA_IS_DROP = "extra_is_drop_widget";
    public static final int DEFAULT_WIDGET_ID = -1;

    static final String PREFS_NAME = "frame_widget";
    static final String KEY_WIDGET_IDS = "widget_ids";

    private FrameWidgetUtil() {
    }

    /** Adds the id to the placed frames, stored as ":id;" entries. */
    public static void onWidgetAdded(Context context, int widgetId) {
        android.content.SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String ids = prefs.getString(KEY_WIDGET_IDS, "");
        String entry = ":" + widgetId + ";";
        if (!ids.contains(entry)) {
            prefs.edit().putString(KEY_WIDGET_IDS, ids + entry).apply();
        }
    }
}
