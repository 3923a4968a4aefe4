package com.zentavio.sidebar;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.zentavio.launcher.R;
import com.zentavio.launcher.setting.prefs.SettingsPrefs;
import com.zentavio.sidebar.ui.SidebarHandle;
import com.zentavio.slidingmenu.CleanupToolView;
import com.zentavio.slidingmenu.FavoriteAppContainerView;

/**
 * The sidebar shown over any app ("sidebar everywhere"): a floating handle at the screen edge
 * and, when opened, a panel with the sidebar's pages at the handle's edge. A tap beside the
 * panel closes it.
 */
public final class SidebarOverlay implements View.OnClickListener {
    private final Context context;
    private final WindowManager windowManager;
    private final SidebarSettings settings;
    private final SidebarHandle handle;
    private View overlayView;
    private View panel;
    private CleanupToolView cleanupPage;
    private FavoriteAppContainerView favoritePage;
    private boolean showing;

    public SidebarOverlay(Context context) {
        this.context = context;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        settings = SidebarSettings.getInstance(context);
        handle = new SidebarHandle(context);
        handle.setListener(this);
        HandleRestorer.overlay = this;
    }

    public SidebarHandle getHandleView() {
        return handle;
    }

    public boolean isShowing() {
        return showing;
    }

    public void show() {
        if (showing) {
            return;
        }
        if (overlayView == null) {
            overlayView = LayoutInflater.from(context).inflate(R.layout.sidebar_overlay, null);
            overlayView.setOnClickListener(this);
            panel = overlayView.findViewById(R.id.sidebar_overlay_panel);
            cleanupPage = (CleanupToolView) overlayView.findViewById(R.id.sidebar_overlay_cleanup_page);
            favoritePage = (FavoriteAppContainerView) overlayView.findViewById(R.id.sidebar_overlay_favorite_page);
        }
        // The panel opens at the edge the handle is docked on.
        FrameLayout.LayoutParams panelParams = (FrameLayout.LayoutParams) panel.getLayoutParams();
        panelParams.gravity = settings.location == 1 ? Gravity.LEFT : Gravity.RIGHT;
        panel.setLayoutParams(panelParams);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
                Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        try {
            windowManager.addView(overlayView, params);
        } catch (Exception e) {
            // Without the overlay permission nothing can be shown; the handle stays in use.
            handle.resume();
            return;
        }
        showing = true;
        handle.suspend();
        cleanupPage.onStart();
        favoritePage.onStart();
    }

    public void hide() {
        if (!showing) {
            return;
        }
        showing = false;
        cleanupPage.onStop();
        favoritePage.onStop();
        try {
            windowManager.removeView(overlayView);
        } catch (Exception ignored) {
        }
        handle.resume();
    }

    /** Stops the sidebar: closes the panel and removes the handle. */
    public void release() {
        hide();
        handle.detachFromWindow();
        if (HandleRestorer.overlay == this) {
            HandleRestorer.overlay = null;
        }
    }

    /**
     * Called after the settings were reloaded: a null key (first load) or a change of the
     * handle's use or visibility attaches or removes it; other handle settings redraw it.
     */
    public void onPreferenceChanged(String key) {
        if (key == null || TextUtils.equals(key, SidebarSettings.KEY_HANDLE_ENABLED)
                || TextUtils.equals(key, SidebarSettings.KEY_HANDLE_HIDDEN)) {
            handle.refreshHandle(null);
        } else if (TextUtils.equals(key, SidebarSettings.KEY_HANDLE_AUTO_HIDE)
                || TextUtils.equals(key, SettingsPrefs.KEY_HANDLE_OPACITY)) {
            handle.refreshHandle(key);
        }
    }

    /** The screen size changed: re-reads the measures and places the handle again. */
    public void handleConfigurationChanged() {
        settings.load(context, PreferenceManager.getDefaultSharedPreferences(context));
        handle.detachFromWindow();
        handle.refreshHandle(null);
    }

    /** A tap beside the panel closes it. */
    @Override
    public void onClick(View view) {
        hide();
    }
}
