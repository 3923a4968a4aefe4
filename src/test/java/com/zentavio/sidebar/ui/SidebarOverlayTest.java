/*
 * Robolectric tests of the sidebar handle window that LauncherService adds. Each test starts with
 * location 1 and relative height 50 stored and the "pref_sidebar_handle_enabled" checkbox clicked
 * on. The service is built from the next intent the application started and is given one start
 * command, and the overlay and handle are read out of its private state. Tests then drive the
 * handle with synthetic touches, broadcasts and preference edits, running the main looper after
 * each step so posted work lands before they check the window manager's views, the overlay state
 * or the stored preferences.
 */
package com.zentavio.sidebar.ui;

import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_MOVE;
import static android.view.MotionEvent.ACTION_UP;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import com.zentavio.launcher.LauncherService;
import com.zentavio.launcher.setting.pref.SidebarEverywherePrefActivity;
import com.zentavio.sidebar.SidebarEverywhereHandleOnclickDialog;
import com.zentavio.sidebar.SidebarOverlay;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SidebarOverlayTest {
    private Application app;
    private SharedPreferences prefs;
    private PreferenceActivity screen;
    private ServiceController<LauncherService> service;
    private SidebarOverlay overlay;
    private SidebarHandle handle;

    @Before
    public void switchSidebarEverywhereOn() {
        app = RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // These are stored before the screen and the service exist so the handle is placed from
        // them. The first test checks that location 1 gives TOP|LEFT gravity and that 50 gives
        // half the screen height.
        prefs.edit().putInt("drag_handle_location_new", 1).putInt("handle_pos_start_relative", 50).commit();
        screen = Robolectric.buildActivity(SidebarEverywherePrefActivity.class).setup().get();
        switchEverywhere();
        // getNextStartedService returns the intent queued by the click in switchEverywhere;
        // create() runs onCreate, then startCommand delivers that intent with start id 1.
        service = Robolectric.buildService(LauncherService.class, shadowOf(app).getNextStartedService()).create();
        service.startCommand(0, 1);
        // A zero-length idle runs only what is already due, without moving the clock.
        idle(0);
        // The field is private, so it is read by reflection; renaming overlayController breaks
        // every test here.
        overlay = ReflectionHelpers.getField(service.get(), "overlayController");
        handle = overlay.getHandleView();
    }

    private void switchEverywhere() {
        // performClick toggles the checkbox, so each call flips the setting: setUp turns it on and
        // a second call turns it off.
        screen.findPreference("pref_sidebar_handle_enabled").performClick(screen.getPreferenceScreen());
    }

    private static void idle(long millis) {
        // The Robolectric clock advances by millis and the tasks due by then run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private List<View> windows() {
        // Robolectric's window manager shadow lists the views added and not yet removed, so this
        // list stands in for the attached windows.
        return ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews();
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now, with no meta state; the looper then runs so work
        // posted by the touch takes effect.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
        idle(0);
    }

    private void broadcast(String action) {
        app.sendBroadcast(new Intent(action));
        idle(0);
    }

    @Test
    public void onAttachesTheHandleAtItsStoredEdgeAndHeightOffRemovesIt() {
        assertTrue(((CheckBoxPreference) screen.findPreference("pref_sidebar_handle_enabled")).isChecked());
        assertTrue(windows().contains(handle.container));
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) handle.container.getLayoutParams();
        assertEquals(Gravity.TOP | Gravity.LEFT, params.gravity);
        assertEquals(handle.settings.getScreenHeight() / 2, params.y);
        switchEverywhere();
        // Switching off queues a new service intent. Delivering it as start id 2 should remove the
        // handle and make the service stop itself.
        service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 2);
        assertFalse(windows().contains(handle.container));
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }

    @Test
    public void aFailedAttachLeavesTheHandleDetachedAndARightDockedHandleKeepsItsEdge() {
        WindowManager real = handle.windowManager;
        handle.detachFromWindow();
        // The proxy's addView throws BadTokenException, as the system does when a window cannot be
        // added; every other call goes to the real manager so later updates still work.
        handle.windowManager = (WindowManager) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {WindowManager.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("addView")) {
                        throw new WindowManager.BadTokenException("denied");
                    }
                    return method.invoke(real, args);
                });
        handle.attachToWindow();
        assertFalse(handle.isAttached());
        handle.windowManager = real;
        handle.attachToWindow();
        assertTrue(windows().contains(handle.container));
        // Location 0 is expected to dock the handle at the right edge, so updatePosition must
        // switch the gravity to RIGHT.
        handle.settings.location = 0;
        handle.updatePosition();
        assertEquals(Gravity.TOP | Gravity.RIGHT, ((WindowManager.LayoutParams) handle.container.getLayoutParams()).gravity);
    }

    @Test
    public void swipeShowsTheOverlayTapOpensTheDialogOrOverlayHideAndScreenOffHideIt() {
        int windows = windows().size();
        touch(handle.container, ACTION_DOWN, 5, 20);
        // A 75 px horizontal move from x 5 counts as a swipe and opens the overlay, which adds
        // exactly one window.
        touch(handle.container, ACTION_MOVE, 80, 20);
        assertTrue(overlay.isShowing());
        assertEquals(windows + 1, windows().size());
        broadcast("com.zentavio.toucher.ACTION_HIDE_OVERLAY");
        assertFalse(overlay.isShowing());

        touch(handle.container, ACTION_DOWN, 5, 20);
        // A down and an up at the same point is a tap. With the dialog preference at its default
        // it starts the dialog activity, and with it set false the tap shows the overlay instead.
        touch(handle.container, ACTION_UP, 5, 20);
        assertEquals(SidebarEverywhereHandleOnclickDialog.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        prefs.edit().putBoolean("pref_sidebar_handle_click_dialog", false).commit();
        touch(handle.container, ACTION_DOWN, 5, 20);
        touch(handle.container, ACTION_UP, 5, 20);
        assertTrue(overlay.isShowing());
        broadcast(Intent.ACTION_SCREEN_OFF);
        assertFalse(overlay.isShowing());
    }

    @Test
    public void dragDocksAtTheNearerEdgeStoresItAndAutoHideCollapsesAfterThreeSeconds() {
        touch(handle.container, ACTION_DOWN, 5, 20);
        // Holding past the long-press timeout puts the handle into drag mode, so the next move
        // repositions the window instead of swiping.
        idle(ViewConfiguration.getLongPressTimeout());
        int width = handle.container.getWidth();
        touch(handle.container, ACTION_MOVE, 250, 300);
        // The window x centres the handle on the finger: a handle 40 px wide dragged to 250 gives
        // x 230.
        assertEquals(250 - width / 2, handle.layoutParams.x);
        touch(handle.container, ACTION_UP, 250, 300);
        // One second passes for the handle to dock and save. Location 0 is the right-edge value
        // checked in the previous test, and the stored height moves off 50 because y went to 300.
        idle(1000);
        assertEquals(0, prefs.getInt("drag_handle_location_new", -1));
        assertTrue(prefs.getInt("handle_pos_start_relative", 50) != 50);

        prefs.edit().putBoolean("pref_sidebar_handle_auto_hide", true).commit();
        // Turning auto-hide on through the preferences alone hides the handle at once, so the
        // handle must react to preference changes.
        assertTrue(handle.isHidden);
        touch(handle.handleImage, ACTION_DOWN, 5, 20);
        assertFalse(handle.isHidden);
        // After three seconds without a touch, the revealed handle collapses again.
        idle(3000);
        assertTrue(handle.isHidden);
    }
}
