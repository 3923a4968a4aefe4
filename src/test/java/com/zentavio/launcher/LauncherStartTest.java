/*
 * Checks that the Launcher starts and shows its window, how its content slides to reveal the
 * sidebar, and how apps chosen for the sidebar's favourite page are stored. setUp runs AsyncTasks
 * inline, installs two apps, and fixes ActivityManager's available memory, so the sidebar's
 * cleanup card shows a known value. Slides go through TestApps.drag: a slide from 0.03f to 0.9f
 * opens the sidebar, and one to 0.2f leaves it closed. App choices come back as activity results
 * with request code 51 and are stored in SettingsPrefs, whether or not the sidebar is on.
 */
package com.zentavio.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.zentavio.cleanupwidget.MemoryFormatter;
import com.zentavio.launcher.setting.prefs.SettingsPrefs;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** Issue 2: the Launcher starts, with the sliding sidebar behind its content. */
@RunWith(RobolectricTestRunner.class)
public class LauncherStartTest {
    /**
     * 512 shifted left by 20 is 512 × 1,048,576 = 536,870,912 bytes, the available memory the card
     * formats.
     */
    private static final long AVAILABLE = 512L << 20;
    private Context context;
    private ComponentName alpha;
    private ComponentName beta;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // AsyncTasks run on the calling thread, so the card's memory text is filled in before the
        // assertions read it.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        alpha = TestApps.install("com.example.alpha", "Alpha");
        beta = TestApps.install("com.example.beta", "Beta");
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.availMem = AVAILABLE;
        // Only availMem is set, so the expected subtitle depends on AVAILABLE alone.
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
    }

    @Test
    public void startShowsTheLauncherWindow() {
        Launcher launcher = TestApps.startLauncher().get();
        assertTrue(launcher.getWindow().getDecorView().isShown());
        assertTrue(launcher.findViewById(R.id.workspace).isShown());
    }

    @Test
    public void slidingTheContentShowsTheCleanupCardAndTheFavouriteApps() {
        SettingsPrefs.putBoolean(context, SettingsPrefs.KEY_SIDEBAR_ENABLED, true);
        SettingsPrefs.setSidebarApps(context, alpha.flattenToString());
        Launcher launcher = TestApps.startLauncher().get();
        View sidebar = launcher.findViewById(com.zentavio.R.id.sidebar_frame);
        // The sidebar is hidden until the content is slid.
        assertFalse(sidebar.isShown());

        TestApps.drag(launcher, 0.03f, 0.9f);

        assertTrue(sidebar.isShown());
        TextView subtitle = (TextView) sidebar.findViewById(com.zentavio.R.id.subtitle);
        // The subtitle is built from AVAILABLE through MemoryFormatter; for the title only the
        // "Memory N% used" form is checked.
        assertEquals(context.getString(com.zentavio.R.string.cleanup_widget_available,
                MemoryFormatter.formatSize(AVAILABLE)), subtitle.getText().toString());
        String title = ((TextView) sidebar.findViewById(com.zentavio.R.id.title)).getText().toString();
        assertTrue(title, title.matches("Memory \\d+% used"));
        assertEquals(alpha.flattenToString(), favouriteApps(launcher));

        // Tapping the card's action runs the clean, which reports through a toast that there was
        // nothing to clean.
        sidebar.findViewById(com.zentavio.R.id.action_container).performClick();
        TestApps.idle();
        assertEquals(context.getString(com.zentavio.R.string.memory_boost_clean_none), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aShortSlideSpringsBackAndATapOnTheContentClosesTheSidebar() {
        Launcher launcher = TestApps.startLauncher().get();
        View sidebar = launcher.findViewById(com.zentavio.R.id.sidebar_frame);
        // A slide to 0.2f springs back and leaves the sidebar closed.
        TestApps.drag(launcher, 0.03f, 0.2f);
        assertFalse(sidebar.isShown());
        TestApps.drag(launcher, 0.03f, 0.9f);
        assertTrue(sidebar.isShown());

        View root = launcher.getWindow().getDecorView();
        // A tap 5 px from the right edge lands on the slid-aside content; after 500 ms of
        // animation the sidebar is closed.
        float x = root.getWidth() - 5;
        long now = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 100, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, 100, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertFalse(sidebar.isShown());
    }

    @Test
    public void afterTheFirstPageARightwardSwipeTurnsTheHomeOrDrawerPageAndLeavesTheSidebarClosed() {
        // One row by one column leaves room for one app per drawer page, so the drawer has a
        // second page to turn to.
        SettingsPrefs.setDrawerRows(context, 1);
        SettingsPrefs.setDrawerColumns(context, 1);
        Launcher launcher = TestApps.startLauncher().get();
        View sidebar = launcher.findViewById(com.zentavio.R.id.sidebar_frame);
        // A leftward swipe, then a rightward one, ends on page 0 with the sidebar still closed.
        TestApps.drag(launcher, 0.9f, 0.1f);
        TestApps.drag(launcher, 0.1f, 0.9f);
        assertEquals(0, launcher.workspace.getCurrentPage());
        assertFalse(sidebar.isShown());

        launcher.findViewById(R.id.all_apps_button).performClick();
        TestApps.idleFor(200);
        // In the drawer the same swipes turn between pages 0 and 1 instead of opening the sidebar.
        TestApps.drag(launcher, 0.9f, 0.1f);
        assertEquals(1, launcher.appsCustomizeView.getCurrentPage());
        TestApps.drag(launcher, 0.1f, 0.9f);
        assertEquals(0, launcher.appsCustomizeView.getCurrentPage());
        assertFalse(sidebar.isShown());
    }

    @Test
    public void withTheSidebarOffTheContentDoesNotSlideButChosenAppsAreStored() {
        SettingsPrefs.putBoolean(context, SettingsPrefs.KEY_SIDEBAR_ENABLED, false);
        Launcher launcher = TestApps.startLauncher().get();
        TestApps.drag(launcher, 0.03f, 0.9f);
        assertFalse(launcher.findViewById(com.zentavio.R.id.sidebar_frame).isShown());
        // With the sidebar off, no fragment is attached in its frame.
        assertNull(launcher.getSupportFragmentManager().findFragmentById(com.zentavio.R.id.sidebar_frame));

        launcher.startActivityForResult(new Intent(launcher, ChoseAppsActivity.class), 51);
        Intent request = shadowOf(launcher).getNextStartedActivity();
        // The chosen apps arrive in the "intent_key_apps" extra and are stored even though no
        // sidebar shows them.
        shadowOf(launcher).receiveResult(request, Activity.RESULT_OK,
                new Intent().putExtra("intent_key_apps", beta.flattenToString()));
        assertEquals(beta.flattenToString(), SettingsPrefs.getSidebarApps(context));
    }

    @Test
    public void exitBroadcastClosesTheLauncher() {
        Launcher launcher = TestApps.startLauncher().get();
        context.sendBroadcast(new Intent("com.zentavio.broadcast.action_exit_launcher"));
        TestApps.idle();
        assertTrue(launcher.isFinishing());
    }

    @Test
    public void chosenAppsAreStoredAndTheFavouritePageReloads() {
        SettingsPrefs.putBoolean(context, SettingsPrefs.KEY_SIDEBAR_ENABLED, true);
        SettingsPrefs.setSidebarApps(context, alpha.flattenToString());
        Launcher launcher = TestApps.startLauncher().get();
        // The broadcast makes the launcher open the app chooser for a result, with request code
        // 51.
        context.sendBroadcast(new Intent("com.zentavio.ACTION_TOUCHER_ADD_FAVORITE_APPS")
                .putExtra("extra_toucher_add_favorite_apps_strings", alpha.flattenToString()));
        TestApps.idle();
        ShadowActivity shadow = shadowOf(launcher);
        ShadowActivity.IntentForResult request = shadow.getNextStartedActivityForResult();
        assertEquals(51, request.requestCode);
        // The order of the result, beta then alpha, is kept both in storage and in the reloaded
        // grid.
        String chosen = beta.flattenToString() + ";" + alpha.flattenToString();

        shadow.receiveResult(request.intent, Activity.RESULT_OK, new Intent().putExtra("intent_key_apps", chosen));
        TestApps.idle();

        assertEquals(chosen, SettingsPrefs.getSidebarApps(context));
        assertEquals(chosen, favouriteApps(launcher));
    }

    /** The apps the favourite page's grid lists, as flattened components. */
    private static String favouriteApps(Activity activity) {
        // Page 0 of the sidebar's pager is the favourite grid, and its adapter items are
        // ResolveInfo.
        ViewGroup pager = (ViewPager) activity.findViewById(com.zentavio.R.id.viewpager);
        GridView grid = (GridView) pager.getChildAt(0);
        StringBuilder apps = new StringBuilder();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            ResolveInfo info = (ResolveInfo) grid.getAdapter().getItem(i);
            // Joins package/class with ';', the same form as the stored value built from
            // flattenToString, so the two compare equal.
            apps.append(i > 0 ? ";" : "").append(info.activityInfo.packageName).append('/').append(info.activityInfo.name);
        }
        return apps.toString();
    }
}
