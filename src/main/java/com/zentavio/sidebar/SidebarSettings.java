package com.zentavio.sidebar;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.preference.PreferenceManager;

import com.zentavio.launcher.R;
import com.zentavio.launcher.setting.prefs.SettingsPrefs;

/**
 * The floating sidebar handle's settings, read from the default preferences: whether it is used
 * and shown, auto-hide, opacity, the docked edge and height (written by the handle's drag), its
 * size, and the screen measures it is placed against.
 */
public final class SidebarSettings {
    public static final String KEY_HANDLE_ENABLED = "pref_sidebar_handle_enabled";
    public static final String KEY_HANDLE_HIDDEN = "pref_sidebar_handle_hidden";
    public static final String KEY_HANDLE_AUTO_HIDE = "pref_sidebar_handle_auto_hide";
    /** Written by the handle's DragEndListener: 0 = right edge, 1 = left edge. */
    public static final String KEY_HANDLE_LOCATION = "drag_handle_location_new";
    /** Written by the handle's DragEndListener: the handle's top in percent of screen height. */
    public static final String KEY_HANDLE_POSITION = "handle_pos_start_relative";

    private static SidebarSettings instance;

    /** Whether the floating handle is used at all ("sidebar everywhere", off until switched on). */
    public boolean handleEnabled;
    /** The user hid the handle. */
    public boolean hideHandle;
    /** Whether the handle window should be on screen. */
    public boolean handleVisible;
    /** The handle shows collapsed and expands only while touched. */
    public boolean autoHide;
    /** Opacity from 0 to 1. */
    public float handleAlpha;
    /** 0 = right edge, 1 = left edge. */
    public int location;
    public int handleWidth;
    public int handleHeight;
    public int statusBarHeight;
    private int positionPercent;
    private int screenHeight;

    private SidebarSettings(Context context) {
        load(context, PreferenceManager.getDefaultSharedPreferences(context));
    }

    public static synchronized SidebarSettings getInstance(Context context) {
        if (instance == null) {
            instance = new SidebarSettings(context.getApplicationContext());
        }
        return instance;
    }

    public void load(Context context, SharedPreferences prefs) {
        Resources res = context.getResources();
        handleEnabled = prefs.getBoolean(KEY_HANDLE_ENABLED, false);
        hideHandle = prefs.getBoolean(KEY_HANDLE_HIDDEN, false);
        handleVisible = handleEnabled && !hideHandle;
        autoHide = prefs.getBoolean(KEY_HANDLE_AUTO_HIDE, false);
        handleAlpha = Math.max(0, Math.min(100, SettingsPrefs.getToucherDragHandleOpacity(context))) / 100f;
        location = prefs.getInt(KEY_HANDLE_LOCATION, 0);
        positionPercent = Math.max(0, Math.min(100, prefs.getInt(KEY_HANDLE_POSITION, 40)));
        handleWidth = res.getDimensionPixelSize(R.dimen.sidebar_handle_width);
        handleHeight = res.getDimensionPixelSize(R.dimen.sidebar_handle_height);
        int statusBarId = res.getIdentifier("status_bar_height", "dimen", "android");
        statusBarHeight = statusBarId > 0 ? res.getDimensionPixelSize(statusBarId) : 0;
        screenHeight = res.getDisplayMetrics().heightPixels;
    }

    /** The handle window's y, kept inside the screen. */
    public int getHandleY() {
        return Math.max(0, Math.min(screenHeight - handleHeight, screenHeight * positionPercent / 100));
    }

    public int getScreenHeight() {
        return screenHeight;
    }
}
