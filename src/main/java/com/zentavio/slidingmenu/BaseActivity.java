/*
 * Hosts the launcher's sliding sidebar. onCreate reads the sidebar switch from SettingsPrefs into
 * a static flag. When the switch is on, it puts a ContentFragment into the behind view and sets up
 * a full-screen swipe menu with the stored width, offset and colour. When it is off, it gives the
 * menu the display width as an offset and turns sliding off. Both paths then attach the open and
 * close listeners, paint the background through updateBackground and backgroundOf, and register a
 * receiver for the exit-launcher broadcast, which onDestroy unregisters; onActivityResult saves a
 * new app selection and reloads the fragment's page.
 */
package com.zentavio.slidingmenu;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.widget.FrameLayout;

import com.zentavio.R;
import com.zentavio.launcher.IconAndLabelSet;
import com.zentavio.launcher.setting.prefs.SettingsPrefs;
import com.zentavio.slidingmenu.lib.SlidingMenu;
import com.zentavio.slidingmenu.lib.app.SlidingFragmentActivity;

public class BaseActivity extends SlidingFragmentActivity {

    /**
     * Static, so it holds the value read by whichever instance ran onCreate most recently, and
     * other classes can read it without a reference to the activity.
     */
    public static boolean sidebarEnabled = false;

    Runnable refreshTask = new RefreshTask(this);
    protected Fragment contentFragment;
    protected BroadcastReceiver exitReceiver;
    private int titleResId;

    /**
     * Subclasses pass the string resource that onCreate sets as the window title.
     */
    public BaseActivity(int titleResId) {
        super();
        this.titleResId = titleResId;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(titleResId);
        // sidebar_frame, which the fragment transaction and the lookups below use, comes from this
        // inflated layout, so the layout is set first.
        setBehindContentView(getLayoutInflater().inflate(
                R.layout.sliding_menu_frame_layout, null));
        sidebarEnabled = SettingsPrefs.isSidebarEnabled(this);
        if (sidebarEnabled) {
            FragmentTransaction mFragmentTransaction = getSupportFragmentManager().beginTransaction();
            contentFragment = new ContentFragment();
            mFragmentTransaction.replace(R.id.sidebar_frame, contentFragment);
            mFragmentTransaction.commit();
        }

        SlidingMenu menu = getSlidingMenu();
        if (sidebarEnabled) {
            menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
            menu.setBehindWidth(getResources().getDimensionPixelSize(R.dimen.sidebar_width));
            // The top offset applies only when the stored screen mode is exactly "not full
            // screen"; TextUtils.equals treats a null mode as no match.
            if (TextUtils.equals(SettingsPrefs.getScreenMode(this), "not full screen")) {
                menu.setMenuOffsets(getResources().getDimensionPixelSize(R.dimen.sidebar_top_offset), 0);
            }
            int color = SettingsPrefs.getSidebarBackgroundColor(this);
            FrameLayout sidebarFrame = (FrameLayout) findViewById(R.id.sidebar_frame);
            sidebarFrame.setBackgroundColor(color);
            menu.setSlidingEnabled(true);
        } else {
            // With the sidebar off, the display's width in pixels becomes the second menu offset
            // and sliding is disabled.
            Point point = new Point();
            Display display = getWindowManager().getDefaultDisplay();
            // getRealSize is missing on older platform levels, where calling it throws
            // NoSuchMethodError; that is an Error rather than an Exception, which is why Error is
            // caught.
            try {
                display.getRealSize(point);
            } catch (Error e) {
                // fall back where getRealSize is not available
                display.getSize(point);
            }

            display.getMetrics(new DisplayMetrics());
            menu.setMenuOffsets(0, point.x);
            menu.setTouchModeBehind(2);
            menu.setSlidingEnabled(false);
        }

        menu.setBehindScrollScale((float) 1.1);

        menu.setOnOpenListener(new SidebarOpenListener(this));
        menu.setOnCloseListener(new SidebarCloseListener(this));
        updateBackground();
        exitReceiver = new ExitReceiver(this);
        // The receiver stays registered until onDestroy.
        registerReceiver(exitReceiver, new IntentFilter("com.zentavio.broadcast.action_exit_launcher"));
    }

    /**
     * Reapplies the stored sidebar background color (or what the background mode chose). onCreate
     * also runs it after the menu is configured.
     */
    public final void updateBackground() {
        SlidingMenu menu = getSlidingMenu();
        menu.setBackgroundColor(SettingsPrefs.getSidebarBackgroundColor(this));
        findViewById(R.id.sidebar_frame).setBackgroundDrawable(backgroundOf(SettingsPrefs.KEY_BACKGROUND_MODE));
    }

    /**
     * What a background list of the settings chose (the sidebar's background mode, the desktop's
     * or the dock's background): 0 the wallpaper, or the colour picked in edit mode until a
     * wallpaper is set, 1 the sidebar's colour, any other value the picked image, or the colour
     * while none is picked.
     */
    public final Drawable backgroundOf(String key) {
        int choice = SettingsPrefs.getBackgroundChoice(this, key);
        int wallpaperColor = SettingsPrefs.getWallpaperColor(this);
        // For choice 0, a stored ARGB colour with a non-zero alpha byte wins over the wallpaper:
        // 0xff2a2a2a >>> 24 gives 0xff, so that colour is returned, while a fully transparent
        // value gives 0 and falls through to the wallpaper drawable.
        if (choice == 0 && wallpaperColor >>> 24 != 0) {
            return new ColorDrawable(wallpaperColor);
        }
        // Choice 1 always yields null, and createFromPath returns null for a path it cannot
        // decode; any null here falls back to the sidebar colour.
        Drawable image = choice == 0 ? IconAndLabelSet.getWallpaperDrawable(this) : choice == 1 ? null
                : Drawable.createFromPath(SettingsPrefs.getString(this, SettingsPrefs.KEY_BACKGROUND_IMAGE));
        return image != null ? image : new ColorDrawable(SettingsPrefs.getSidebarBackgroundColor(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only request code 51 with a result Intent is handled. The apps string is saved before
        // the reload, so it stays stored even when the reload throws; with the sidebar off
        // contentFragment is null and that exception is caught below.
        if (requestCode == 51 && intent != null) {
            String apps = intent.getStringExtra("intent_key_apps");
            try {
                SettingsPrefs.setSidebarApps(this, apps);
                ((ContentFragment) contentFragment).contentPage.startLoad();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistration errors are ignored, and clearing the field makes a second pass skip this
        // block.
        if (exitReceiver != null) {
            try {
                unregisterReceiver(exitReceiver);
            } catch (Exception e) {
            }
            exitReceiver = null;
        }
    }
}
