package com.zentavio.launcher;

import android.content.Context;
import android.content.res.Configuration;

/**
 * Process-wide parts of the launcher: the model, the grid, the theme and the favorites provider.
 */
public class AppComponent {
    private static AppComponent instance;
    private static LauncherProvider provider;

    private final Context context;
    private final LauncherModel model;
    private final DeviceGrid grid;
    private final ThemeManager themeManager;

    private AppComponent(Context context) {
        this.context = context;
        this.model = new LauncherModel(context);
        this.grid = new DeviceGrid(context, 4, isLargeScreen(context) ? 5 : 4, 5);
        this.themeManager = new ThemeManager(context);
    }

    /** The component of the running application, or null before the application has started. */
    public static synchronized AppComponent getInstance() {
        Context context = LauncherApplication.getContext();
        if (context != null && (instance == null || instance.context != context)) {
            instance = new AppComponent(context);
        }
        return instance;
    }

    static synchronized void setProvider(LauncherProvider launcherProvider) {
        provider = launcherProvider;
    }

    /** The favorites provider, or null while it has not been created. */
    public static synchronized LauncherProvider getProvider() {
        return provider;
    }

    public LauncherModel getModel() {
        return model;
    }

    public DeviceGrid getGrid() {
        return grid;
    }

    public ThemeManager getThemeManager() {
        return themeManager;
    }

    public boolean isLargeScreen() {
        return isLargeScreen(context);
    }

    private static boolean isLargeScreen(Context context) {
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
