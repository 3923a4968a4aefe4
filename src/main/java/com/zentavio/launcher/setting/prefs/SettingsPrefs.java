/*
 * Wraps the default SharedPreferences behind typed getters and setters, where each getter supplies
 * the value used while its key has never been written. All writes go through the private put
 * overloads and all reads through prefs, so every accessor works on the same preference file.
 * Settings that list preferences keep as strings are parsed back by getIntString, which falls back
 * to the default on bad text. Several values are composite strings, such as the ';'-joined drawer
 * categories and toolbar items, which their readers split apart.
 */
package com.zentavio.launcher.setting.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.preference.PreferenceManager;

import com.zentavio.launcher.R;
import com.zentavio.notificationtoolbar.NotificationToolbarMoreActivity;

/**
 * The launcher's one settings store: every value lives in the default SharedPreferences, so the
 * settings screens (whose preferences use the same keys) and the service's change listener see
 * the same values. Where the code reads one setting under several names, those names share a key.
 */
public final class SettingsPrefs {
    /**
     * Each key's text is the name stored on disk; changing the text leaves values saved under the
     * old text unread, so existing users would see defaults again.
     */
    public static final String KEY_THEME_PACKAGE = "pref_theme_package";
    public static final String KEY_THEME_NAME = "pref_theme_name";
    public static final String KEY_THEME_FILE_NAME = "pref_theme_file_name";
    public static final String KEY_ICON_STYLE = "pref_icon_style";
    public static final String KEY_WALLPAPER_COLOR = "pref_wallpaper_color";
    /**
     * Written as a string by setBackgroundMode and read back as a number by getBackgroundChoice.
     */
    public static final String KEY_BACKGROUND_MODE = "pref_background_mode";
    public static final String KEY_SCREEN_MODE = "pref_screen_mode";
    public static final String KEY_BACKGROUND_COLOR = "pref_background_color";
    /** The sidebar's picked background image (a file path; empty: none). */
    public static final String KEY_BACKGROUND_IMAGE = "pref_background_image";
    public static final String KEY_LIMIT_MODE = "pref_limit_mode";
    /** How many recent apps the drawer's list shows (a list preference's string value). */
    public static final String KEY_LIMIT_COUNT = "pref_limit_count";
    /** While set, home items cannot be dragged. */
    public static final String KEY_LOCK_LAYOUT = "pref_lock_layout";
    /**
     * The desktop and dock background keys are read through getBackgroundChoice, just as the
     * sidebar's background mode is.
     */
    public static final String KEY_DESKTOP_BACKGROUND = "pref_desktop_background";
    public static final String KEY_DOCK_BACKGROUND = "pref_dock_background";
    public static final String KEY_OPTION_ENABLED = "pref_option_enabled";
    public static final String KEY_TRANSITION_EFFECT = "pref_transition_effect";
    public static final String KEY_TOOLS_NOTIFICATION = "pref_tools_notification";
    public static final String KEY_NOTIFICATION_TOOLBAR_ITEMS = "pref_notification_toolbar_items";
    public static final String KEY_UNLOCK_PATTERN = "pref_unlock_pattern";
    public static final String KEY_HIDDEN_APPS_LOCKED = "pref_hidden_apps_locked";
    public static final String KEY_GUEST_PASSWORD = "pref_guest_password";
    public static final String KEY_PASSWORD_TYPE = "pref_password_type";
    public static final String KEY_HIDDEN_ITEMS = "pref_hidden_items";
    public static final String KEY_MISSED_CALL_COUNT = "pref_more_missed_call_count";
    public static final String KEY_UNREAD_SMS_COUNT = "pref_more_unread_sms_count";

    public static final String KEY_DESKTOP_LABEL_HIDDEN = "pref_desktop_label_hidden";
    public static final String KEY_DESKTOP_LABEL_COLOR = "pref_desktop_label_color";
    public static final String KEY_DESKTOP_ICON_SCALE = "pref_desktop_icon_scale";
    public static final String KEY_DESKTOP_LABEL_SCALE = "pref_desktop_label_scale";
    public static final String KEY_DRAWER_ICON_SCALE = "pref_drawer_icon_scale";
    public static final String KEY_DRAWER_LABEL_SCALE = "pref_drawer_label_scale";
    public static final String KEY_DRAWER_LABEL_COLOR = "pref_drawer_label_color";
    public static final String KEY_LABEL_SHADOW = "pref_label_shadow";
    public static final String KEY_DRAWER_LABEL_MULTILINE = "pref_drawer_label_multiline";
    public static final String KEY_ICON_SCALE_LARGE = "pref_icon_scale_large";
    public static final String KEY_ITEM_HEIGHT = "pref_item_height";
    public static final String KEY_SHOW_TITLE = "pref_show_title";

    public static final String KEY_DRAWER_STYLE = "pref_drawer_style";
    public static final String KEY_DRAWER_ANIMATION = "pref_drawer_animation";
    public static final String KEY_DRAWER_COLOR = "pref_drawer_color";
    public static final String KEY_DRAWER_ACCENT_COLOR = "pref_drawer_accent_color";
    public static final String KEY_DRAWER_CUSTOM_COLOR = "pref_drawer_custom_color";
    public static final String KEY_DRAWER_COLOR_TYPE = "pref_drawer_color_type";
    public static final String KEY_DRAWER_BG_ALPHA = "pref_drawer_bg_alpha";
    public static final String KEY_DRAWER_LAYOUT = "pref_drawer_layout";
    public static final String KEY_DRAWER_ICON_LAYOUT = "pref_drawer_icon_layout";
    public static final String KEY_DRAWER_CATEGORIES = "pref_drawer_categories";
    public static final String KEY_DRAWER_BEHIND_NAV_BAR = "pref_drawer_behind_nav_bar";
    public static final String KEY_DRAWER_TABS_HIDDEN = "pref_drawer_tabs_hidden";
    public static final String KEY_DRAWER_RULER = "pref_drawer_ruler";
    public static final String KEY_DRAWER_ROWS = "pref_drawer_rows";
    public static final String KEY_DRAWER_COLUMNS = "pref_drawer_columns";
    public static final String KEY_DRAWER_LANDSCAPE_ROWS = "pref_drawer_landscape_rows";
    public static final String KEY_DRAWER_LANDSCAPE_COLUMNS = "pref_drawer_landscape_columns";

    public static final String KEY_FOLDER_FILL_COLOR = "pref_folder_fill_color";
    public static final String KEY_FOLDER_BACKGROUND = "pref_folder_background";
    public static final String KEY_FOLDER_STYLE = "pref_folder_style";

    /**
     * Separate from KEY_HANDLE_ENABLED: one switches the sidebar itself, the other the floating
     * handle.
     */
    public static final String KEY_SIDEBAR_ENABLED = "pref_sidebar_enabled";
    public static final String KEY_SIDEBAR_APPS = "pref_sidebar_apps";
    /** The floating sidebar handle ("sidebar everywhere"), also read by SidebarSettings. */
    public static final String KEY_HANDLE_ENABLED = "pref_sidebar_handle_enabled";
    public static final String KEY_HANDLE_CLICK_DIALOG = "pref_sidebar_handle_click_dialog";
    public static final String KEY_HANDLE_OPACITY = "pref_sidebar_handle_opacity";

    /**
     * The keys below hold usage counters and report flags, all plain ints or booleans except the
     * install info and opened apps strings.
     */
    public static final String KEY_INSTALL_INFO = "pref_install_info";
    public static final String KEY_DAY1_REPORTED = "pref_day1_reported";
    public static final String KEY_DAY7_REPORTED = "pref_day7_reported";
    public static final String KEY_LAST_STATS_DAY = "pref_last_stats_day";
    public static final String KEY_OPENED_APPS = "pref_opened_apps";
    public static final String KEY_OPEN_APP_NUMBER = "pref_open_app_number";
    public static final String KEY_OPEN_APP_TIMES = "pref_open_app_times";
    public static final String KEY_INSTALL_APP_NUMBER = "pref_install_app_number";
    public static final String KEY_UNINSTALL_APP_NUMBER = "pref_uninstall_app_number";
    public static final String KEY_OPEN_FOLDER_NUMBER = "pref_open_folder_number";

    /** The built-in theme, one of the package names the theme code treats as bundled. */
    public static final String DEFAULT_THEME_PACKAGE = "com.zentavio.androidN";

    /** Where downloaded (folder) themes are unpacked: one folder per theme file name. */
    public static final String themeRootPath = Environment.getExternalStorageDirectory().getPath() + "/zentavio/theme/";

    private SettingsPrefs() {
    }

    /**
     * Every accessor goes through here, so all settings share the one default preference file.
     */
    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * apply updates the in-memory values at once and writes to disk later, so a read right after a
     * put already sees the new value.
     */
    private static void put(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    private static void put(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    private static void put(Context context, String key, float value) {
        prefs(context).edit().putFloat(key, value).apply();
    }

    private static void put(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    /** Reads an int kept as a list preference's string value. */
    private static int getIntString(Context context, String key, int defaultValue) {
        try {
            // List preferences store text, so the default is passed as text too; for example, "8"
            // gives 8, while "8.5" or "" fails to parse.
            return Integer.parseInt(prefs(context).getString(key, String.valueOf(defaultValue)));
        } catch (NumberFormatException e) {
            // Any unparsable stored text reads as the caller's default instead of throwing.
            return defaultValue;
        }
    }

    public static String getString(Context context, String key) {
        // Unset keys read as an empty string.
        return prefs(context).getString(key, "");
    }

    public static void putString(Context context, String key, String value) {
        put(context, key, value);
    }

    /** A switch setting (false until set). */
    public static boolean getBoolean(Context context, String key) {
        // Unlike getSidebarSetting, an unset switch here reads as off.
        return prefs(context).getBoolean(key, false);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        put(context, key, value);
    }

    // Theme

    public static String getThemePackage(Context context) {
        // Until a theme is chosen, the built-in theme package is reported.
        return prefs(context).getString(KEY_THEME_PACKAGE, DEFAULT_THEME_PACKAGE);
    }

    public static void setThemePackage(Context context, String packageName) {
        // A null package is stored as the built-in theme, so the stored value is never null.
        put(context, KEY_THEME_PACKAGE, packageName == null ? DEFAULT_THEME_PACKAGE : packageName);
    }

    public static String getThemeName(Context context) {
        return prefs(context).getString(KEY_THEME_NAME, "");
    }

    public static void setThemeName(Context context, String name) {
        put(context, KEY_THEME_NAME, name);
    }

    /** The folder (under themeRootPath) of a downloaded theme, named after its file. */
    public static String getThemeFolder(Context context) {
        // ThemeFont appends this folder name to themeRootPath to find a theme's font.ttf.
        return prefs(context).getString(KEY_THEME_FILE_NAME, "");
    }

    public static void setThemeFileName(Context context, String fileName) {
        put(context, KEY_THEME_FILE_NAME, fileName);
    }

    public static String getIconStyle(Context context) {
        // Unset icon style reads as "line".
        return prefs(context).getString(KEY_ICON_STYLE, "line");
    }

    public static void setIconStyle(Context context, String style) {
        put(context, KEY_ICON_STYLE, style);
    }

    /** The plain colour used as wallpaper; reset to 0xffffff (no alpha: no colour) when a wallpaper is set. */
    public static void setWallpaperColor(Context context, int color) {
        put(context, KEY_WALLPAPER_COLOR, color);
    }

    public static int getWallpaperColor(Context context) {
        // The default equals the reset value, so a never-set colour reads the same as one cleared
        // by setting a wallpaper.
        return prefs(context).getInt(KEY_WALLPAPER_COLOR, 0xffffff);
    }

    // Settings screen

    public static void setBackgroundMode(Context context, String mode) {
        // Stored as text, the form getBackgroundChoice parses.
        put(context, KEY_BACKGROUND_MODE, mode);
    }

    /**
     * A background list's choice: the sidebar's background mode, the desktop's or the dock's
     * background (0 wallpaper, 1 colour, else the picked image).
     */
    public static int getBackgroundChoice(Context context, String key) {
        // An unset or unparsable choice reads as 0, the wallpaper.
        return getIntString(context, key, 0);
    }

    /** The sidebar's screen mode: "full screen" or "not full screen". */
    public static String getScreenMode(Context context) {
        // Unset reads as "full screen".
        return prefs(context).getString(KEY_SCREEN_MODE, "full screen");
    }

    public static void setBackgroundColor(Context context, int color) {
        put(context, KEY_BACKGROUND_COLOR, color);
    }

    public static int getSidebarBackgroundColor(Context context) {
        // The default colour comes from resources on each call, so it follows the current resource
        // configuration until a colour is stored.
        return prefs(context).getInt(KEY_BACKGROUND_COLOR, context.getResources().getColor(R.color.screen_background_full));
    }

    public static void setLimitMode(Context context, String mode) {
        put(context, KEY_LIMIT_MODE, mode);
    }

    public static int getLimitCount(Context context) {
        // Unset reads as 6; a stored "10" gives 10.
        return getIntString(context, KEY_LIMIT_COUNT, 6);
    }

    /** Launcher suggestions: the recently installed apps in the drawer's recent row. */
    public static boolean isOptionEnabled(Context context) {
        // Suggestions are on until switched off.
        return prefs(context).getBoolean(KEY_OPTION_ENABLED, true);
    }

    public static void setOptionEnabled(Context context, boolean enabled) {
        put(context, KEY_OPTION_ENABLED, enabled);
    }

    public static void setTransitionEffect(Context context, String effect) {
        put(context, KEY_TRANSITION_EFFECT, effect);
    }

    /** The stored page-change effect ("CubeIn", "CubeOut", "ZoomOut"), or null when none was picked. */
    public static String getTransitionEffect(Context context) {
        // The null default lets callers tell that no effect was ever picked from an effect that
        // was stored.
        return prefs(context).getString(KEY_TRANSITION_EFFECT, null);
    }

    public static boolean isToolsNotificationEnabled(Context context) {
        return prefs(context).getBoolean(KEY_TOOLS_NOTIFICATION, false);
    }

    public static void setToolsNotificationEnabled(Context context, boolean enabled) {
        put(context, KEY_TOOLS_NOTIFICATION, enabled);
    }

    /** ';'-separated toolbar entries: NotificationToolbarMoreActivity keys or flattened components. */
    public static String getNotificationToolbarItems(Context context) {
        // The default is five entries joined with ';', in the order clean, wifi, mobile data,
        // flashlight and more; setNotificationToolbarItems writes the same format.
        return prefs(context).getString(KEY_NOTIFICATION_TOOLBAR_ITEMS,
                NotificationToolbarMoreActivity.KEY_CLEAN + ";" + NotificationToolbarMoreActivity.KEY_WIFI + ";"
                        + NotificationToolbarMoreActivity.KEY_MOBILE_DATA + ";"
                        + NotificationToolbarMoreActivity.KEY_FLASHLIGHT + ";" + NotificationToolbarMoreActivity.KEY_MORE);
    }

    // Locks and unread counts

    public static String getUnlockPattern(Context context) {
        // UnlockPatternActivity compares a confirm entry with this value; it stays empty until a
        // pattern is stored through setup.
        return prefs(context).getString(KEY_UNLOCK_PATTERN, "");
    }

    public static void setUnlockPattern(Context context, String pattern) {
        put(context, KEY_UNLOCK_PATTERN, pattern);
    }

    public static boolean isHiddenAppsLocked(Context context) {
        // Off until set.
        return prefs(context).getBoolean(KEY_HIDDEN_APPS_LOCKED, false);
    }

    public static String getGuestPassword(Context context) {
        // Compared by UnlockPatternActivity for both guest requests.
        return prefs(context).getString(KEY_GUEST_PASSWORD, "");
    }

    public static boolean isPasswordType(Context context) {
        // Off until set.
        return prefs(context).getBoolean(KEY_PASSWORD_TYPE, false);
    }

    /** Hidden folder ids, each written as ":id;". */
    public static String getHiddenItems(Context context) {
        // For example, with hidden folders 12 and 40 the value reads ":12;:40;".
        return prefs(context).getString(KEY_HIDDEN_ITEMS, "");
    }

    public static int getMissedCallCount(Context context) {
        // Both unread counts read 0 until a count is stored.
        return prefs(context).getInt(KEY_MISSED_CALL_COUNT, 0);
    }

    public static int getUnreadSmsCount(Context context) {
        return prefs(context).getInt(KEY_UNREAD_SMS_COUNT, 0);
    }

    // Icons and labels

    public static boolean isDesktopLabelHidden(Context context) {
        return prefs(context).getBoolean(KEY_DESKTOP_LABEL_HIDDEN, false);
    }

    public static void setDesktopLabelHidden(Context context, boolean hidden) {
        put(context, KEY_DESKTOP_LABEL_HIDDEN, hidden);
    }

    public static int getDesktopLabelColor(Context context) {
        // Unset reads as opaque white.
        return prefs(context).getInt(KEY_DESKTOP_LABEL_COLOR, 0xFFFFFFFF);
    }

    public static void setDesktopLabelColor(Context context, int color) {
        put(context, KEY_DESKTOP_LABEL_COLOR, color);
    }

    public static float getDesktopIconScale(Context context) {
        // 1.0 leaves icons at their normal size.
        return prefs(context).getFloat(KEY_DESKTOP_ICON_SCALE, 1.0f);
    }

    public static void setDesktopIconScale(Context context, float scale) {
        put(context, KEY_DESKTOP_ICON_SCALE, scale);
    }

    /** Scale of the small (desktop, container -100) icons. */
    public static float getIconScaleSmall(Context context) {
        // Shares the desktop icon scale key, so setDesktopIconScale changes both values.
        return getDesktopIconScale(context);
    }

    public static float getIconScaleLarge(Context context) {
        return prefs(context).getFloat(KEY_ICON_SCALE_LARGE, 1.0f);
    }

    public static float getDesktopLabelScale(Context context) {
        return prefs(context).getFloat(KEY_DESKTOP_LABEL_SCALE, 1.0f);
    }

    public static void setDesktopLabelScale(Context context, float scale) {
        put(context, KEY_DESKTOP_LABEL_SCALE, scale);
    }

    public static float getDrawerIconScale(Context context) {
        return prefs(context).getFloat(KEY_DRAWER_ICON_SCALE, 1.0f);
    }

    public static void setDrawerIconScale(Context context, float scale) {
        put(context, KEY_DRAWER_ICON_SCALE, scale);
    }

    public static float getDrawerLabelScale(Context context) {
        return prefs(context).getFloat(KEY_DRAWER_LABEL_SCALE, 1.0f);
    }

    public static void setDrawerLabelScale(Context context, float scale) {
        put(context, KEY_DRAWER_LABEL_SCALE, scale);
    }

    public static int getDrawerLabelColor(Context context) {
        // Unset reads as an opaque dark grey.
        return prefs(context).getInt(KEY_DRAWER_LABEL_COLOR, 0xFF212121);
    }

    public static void setDrawerLabelColor(Context context, int color) {
        put(context, KEY_DRAWER_LABEL_COLOR, color);
    }

    public static boolean isLabelShadowEnabled(Context context) {
        // Label shadows are on until switched off.
        return prefs(context).getBoolean(KEY_LABEL_SHADOW, true);
    }

    public static void setLabelShadowEnabled(Context context, boolean enabled) {
        put(context, KEY_LABEL_SHADOW, enabled);
    }

    public static boolean isDrawerLabelMultiline(Context context) {
        // Single-line labels until switched on.
        return prefs(context).getBoolean(KEY_DRAWER_LABEL_MULTILINE, false);
    }

    public static void setDrawerLabelMultiline(Context context, boolean multiline) {
        put(context, KEY_DRAWER_LABEL_MULTILINE, multiline);
    }

    /** Height in pixels of a recent-app row before the icon scale is applied. */
    public static int getItemHeight(Context context) {
        // Unset reads as 72 dp in pixels; for example, at density 2.0 that is 144. A stored value
        // is taken as pixels as it stands.
        return prefs(context).getInt(KEY_ITEM_HEIGHT,
                (int) (72 * context.getResources().getDisplayMetrics().density));
    }

    public static boolean shouldShowTitle(Context context) {
        // Titles are shown until switched off.
        return prefs(context).getBoolean(KEY_SHOW_TITLE, true);
    }

    // Drawer

    /** The drawer theme / animation style: "Circle", "Zoom" or "SlideUp". */
    public static String getDrawerStyle(Context context) {
        // Unset reads as "Circle".
        return prefs(context).getString(KEY_DRAWER_STYLE, "Circle");
    }

    /** Whether the drawer opens with its style's animation (the "Opening animation" option). */
    public static boolean isDrawerAnimationEnabled(Context context) {
        // The opening animation is on until switched off.
        return prefs(context).getBoolean(KEY_DRAWER_ANIMATION, true);
    }

    public static int getDrawerBgColor(Context context) {
        // The default drawer colour is the light resource, matching the "light" default of
        // getDrawerColorType.
        return prefs(context).getInt(KEY_DRAWER_COLOR, context.getResources().getColor(R.color.drawer_color_light));
    }

    public static void setDrawerColor(Context context, int color) {
        put(context, KEY_DRAWER_COLOR, color);
    }

    public static int getDrawerStatusBarColor(Context context) {
        // Reads the key setDrawerAccentColor writes; unset reads as the light accent resource.
        return prefs(context).getInt(KEY_DRAWER_ACCENT_COLOR, context.getResources().getColor(R.color.drawer_accent_color_light));
    }

    public static void setDrawerAccentColor(Context context, int color) {
        put(context, KEY_DRAWER_ACCENT_COLOR, color);
    }

    public static int getDrawerCustomColor(Context context) {
        // The custom colour starts from the dark drawer colour resource.
        return prefs(context).getInt(KEY_DRAWER_CUSTOM_COLOR, context.getResources().getColor(R.color.drawer_color_dark));
    }

    public static void setDrawerCustomColor(Context context, int color) {
        put(context, KEY_DRAWER_CUSTOM_COLOR, color);
    }

    /** The drawer colour entry: "light", "dark", "blue" or "custom". */
    public static String getDrawerColorType(Context context) {
        // Unset reads as "light".
        return prefs(context).getString(KEY_DRAWER_COLOR_TYPE, "light");
    }

    public static void setDrawerColorOption(Context context, String option) {
        put(context, KEY_DRAWER_COLOR_TYPE, option);
    }

    public static int getDrawerBgAlpha(Context context) {
        // Alpha from 0 to 255; unset reads as 255, fully opaque.
        return prefs(context).getInt(KEY_DRAWER_BG_ALPHA, 255);
    }

    public static void setDrawerBackgroundAlpha(Context context, int alpha) {
        put(context, KEY_DRAWER_BG_ALPHA, alpha);
    }

    /** "Horizontal", "Vertical" or "Vertical with category". */
    public static String getDrawerLayoutStyle(Context context) {
        // Unset reads as "Horizontal".
        return prefs(context).getString(KEY_DRAWER_LAYOUT, "Horizontal");
    }

    public static int getDrawerIconLayout(Context context) {
        // A list preference value, so it is parsed from text; unset reads as 0.
        return getIntString(context, KEY_DRAWER_ICON_LAYOUT, 0);
    }

    /** ';'-separated groups of four fields: tag;label;visible ("0" hides);controllable ("0" fixed). */
    public static String getDrawerCategories(Context context) {
        // The default comes from a string resource; GroupRepository reads and writes this value
        // four fields per group.
        return prefs(context).getString(KEY_DRAWER_CATEGORIES, context.getString(R.string.settings_default_drawer_categories));
    }

    public static void setDrawerCategories(Context context, String categories) {
        // GroupRepository.saveGroups writes here in the same four-field form.
        put(context, KEY_DRAWER_CATEGORIES, categories);
    }

    public static boolean isDrawerBehindNavBar(Context context) {
        return prefs(context).getBoolean(KEY_DRAWER_BEHIND_NAV_BAR, false);
    }

    public static boolean isDrawerTabsHidden(Context context) {
        return prefs(context).getBoolean(KEY_DRAWER_TABS_HIDDEN, false);
    }

    public static boolean isRulerEnabled(Context context) {
        // The ruler is on until switched off.
        return prefs(context).getBoolean(KEY_DRAWER_RULER, true);
    }

    public static int getDrawerRows(Context context, int defaultRows) {
        // The caller supplies the default, so the grid size used before any change stays decided
        // by the caller; landscape rows and columns use keys of their own.
        return prefs(context).getInt(KEY_DRAWER_ROWS, defaultRows);
    }

    public static void setDrawerRows(Context context, int rows) {
        put(context, KEY_DRAWER_ROWS, rows);
    }

    public static int getDrawerColumns(Context context, int defaultColumns) {
        return prefs(context).getInt(KEY_DRAWER_COLUMNS, defaultColumns);
    }

    public static void setDrawerColumns(Context context, int columns) {
        put(context, KEY_DRAWER_COLUMNS, columns);
    }

    public static int getDrawerLandscapeRows(Context context, int defaultRows) {
        // Kept apart from the portrait value, so each orientation keeps its own grid.
        return prefs(context).getInt(KEY_DRAWER_LANDSCAPE_ROWS, defaultRows);
    }

    public static void setDrawerLandscapeRows(Context context, int rows) {
        put(context, KEY_DRAWER_LANDSCAPE_ROWS, rows);
    }

    public static int getDrawerLandscapeColumns(Context context, int defaultColumns) {
        return prefs(context).getInt(KEY_DRAWER_LANDSCAPE_COLUMNS, defaultColumns);
    }

    public static void setDrawerLandscapeColumns(Context context, int columns) {
        put(context, KEY_DRAWER_LANDSCAPE_COLUMNS, columns);
    }

    // Folders

    /** -1 keeps the folder's own fill colour. */
    public static int getFolderFillColor(Context context) {
        return prefs(context).getInt(KEY_FOLDER_FILL_COLOR, -1);
    }

    /** 1 style resource, 2 solid, 3 dark, 4 default bitmap. */
    public static int getFolderBackground(Context context) {
        // Unset or unparsable reads as 1, the style resource.
        return getIntString(context, KEY_FOLDER_BACKGROUND, 1);
    }

    /** 0 Default, 1 Stack, 2 Row, 3 Column, 4 Circle, 5 List, 6 Scroll. */
    public static int getFolderStyle(Context context) {
        // Unset or unparsable reads as 0, Default.
        return getIntString(context, KEY_FOLDER_STYLE, 0);
    }

    // Sidebar

    public static boolean isSidebarEnabled(Context context) {
        // The sidebar is on until switched off.
        return prefs(context).getBoolean(KEY_SIDEBAR_ENABLED, true);
    }

    /** Switches the floating sidebar handle off (its window could not be shown). */
    public static void disableSidebar(Context context) {
        // Writes the handle key, not KEY_SIDEBAR_ENABLED, so isSidebarEnabled is unchanged and the
        // "sidebar everywhere" switch shows off the next time its screen opens.
        put(context, KEY_HANDLE_ENABLED, false);
    }

    /** A sidebar item switch (pref_sidebar_calculator, _camera, _clock, _flashlight, _phone). */
    public static boolean getSidebarSetting(Context context, String key) {
        // Unlike getBoolean, each sidebar item switch reads as on until it is switched off.
        return prefs(context).getBoolean(key, true);
    }

    public static String getSidebarApps(Context context) {
        return prefs(context).getString(KEY_SIDEBAR_APPS, "");
    }

    public static void setSidebarApps(Context context, String apps) {
        // Null is stored as an empty string, so getSidebarApps never reads back null from this
        // setter.
        put(context, KEY_SIDEBAR_APPS, apps == null ? "" : apps);
    }

    public static boolean isHandleClickDialogEnabled(Context context) {
        return prefs(context).getBoolean(KEY_HANDLE_CLICK_DIALOG, true);
    }

    /** Sidebar handle opacity in percent. */
    public static int getToucherDragHandleOpacity(Context context) {
        // Unset reads as 100, fully opaque.
        return prefs(context).getInt(KEY_HANDLE_OPACITY, 100);
    }

    public static void setToucherDragHandleOpacity(Context context, int opacity) {
        // Stored as an int; SidebarEverywherePrefActivity parses the list's text before calling
        // this.
        put(context, KEY_HANDLE_OPACITY, opacity);
    }

    // Usage statistics

    /** "dayOfYear;hourOfDay;tag", or empty. */
    public static String getInstallInfo(Context context) {
        // For example, day 45 at 13 o'clock with tag t reads "45;13;t".
        return prefs(context).getString(KEY_INSTALL_INFO, "");
    }

    public static boolean isDay1Reported(Context context) {
        // Both report flags read false until set, so each report is marked once it has been sent.
        return prefs(context).getBoolean(KEY_DAY1_REPORTED, false);
    }

    public static void setDay1Reported(Context context, boolean reported) {
        put(context, KEY_DAY1_REPORTED, reported);
    }

    public static boolean isDay7Reported(Context context) {
        return prefs(context).getBoolean(KEY_DAY7_REPORTED, false);
    }

    public static void setDay7Reported(Context context, boolean reported) {
        put(context, KEY_DAY7_REPORTED, reported);
    }

    /** -1 until a day has been stored. */
    public static int getLastStatsDay(Context context) {
        return prefs(context).getInt(KEY_LAST_STATS_DAY, -1);
    }

    public static void setLastStatsDay(Context context, int day) {
        put(context, KEY_LAST_STATS_DAY, day);
    }

    public static void setOpenedApps(Context context, String apps) {
        put(context, KEY_OPENED_APPS, apps);
    }

    public static int getOpenAppNumber(Context context) {
        // All usage counters below read 0 until first stored.
        return prefs(context).getInt(KEY_OPEN_APP_NUMBER, 0);
    }

    public static void setOpenAppNumber(Context context, int number) {
        put(context, KEY_OPEN_APP_NUMBER, number);
    }

    public static int getOpenAppTimes(Context context) {
        return prefs(context).getInt(KEY_OPEN_APP_TIMES, 0);
    }

    public static void setOpenAppTimes(Context context, int times) {
        put(context, KEY_OPEN_APP_TIMES, times);
    }

    public static int getInstallAppNumber(Context context) {
        return prefs(context).getInt(KEY_INSTALL_APP_NUMBER, 0);
    }

    public static void setInstallAppNumber(Context context, int number) {
        put(context, KEY_INSTALL_APP_NUMBER, number);
    }

    public static int getUninstallAppNumber(Context context) {
        return prefs(context).getInt(KEY_UNINSTALL_APP_NUMBER, 0);
    }

    public static void setUninstallAppNumber(Context context, int number) {
        put(context, KEY_UNINSTALL_APP_NUMBER, number);
    }

    public static int getOpenFolderNumber(Context context) {
        return prefs(context).getInt(KEY_OPEN_FOLDER_NUMBER, 0);
    }

    public static void setOpenFolderNumber(Context context, int number) {
        put(context, KEY_OPEN_FOLDER_NUMBER, number);
    }

    /** Written by NotificationToolbarMoreActivity, in getNotificationToolbarItems' format. */
    public static void setNotificationToolbarItems(Context context, String items) {
        put(context, KEY_NOTIFICATION_TOOLBAR_ITEMS, items);
    }
}
