/*
 * Exercises LauncherService's notification toolbar and its keep-alive command under Robolectric. A
 * command reaches the service as an intent with the ACTION_NOTIFICATION action and an operation
 * extra. The send helper delivers each intent through startCommand and idles, so work the service
 * posts has run before a test checks anything. The toolbar is read back by inflating the
 * RemoteViews of notification 110. A tap is simulated by firing the PendingIntent the service
 * registered for a slot, then feeding the service intent it starts back into the service. Each
 * test gets a newly created service.
 */
package com.zentavio.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zentavio.launcher.setting.prefs.SettingsPrefs;
import com.zentavio.notificationtoolbar.NotificationToolbarMoreActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LauncherServiceTest {
    /**
     * The action shared by every toolbar command; the operation extra chooses which command runs.
     */
    private static final String ACTION = "com.zentavio.LauncherService.ACTION_NOTIFICATION";
    /**
     * View ids of the five toolbar slots, in order; SLOTS[0] holds the first item of the
     * configured list.
     */
    private static final int[] SLOTS = {R.id.toolbar_wrap_1, R.id.toolbar_wrap_2, R.id.toolbar_wrap_3,
            R.id.toolbar_wrap_4, R.id.toolbar_wrap_5};
    private Application app;
    private NotificationManager notifications;
    private ServiceController<LauncherService> service;

    @Before
    public void createService() {
        app = RuntimeEnvironment.getApplication();
        notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        service = Robolectric.buildService(LauncherService.class).create();
    }

    /**
     * Robolectric records a started service instead of running it, so the intent is handed to the
     * service directly; startCommand gets flags 0 and start id 1.
     */
    private void send(Intent intent) {
        service.withIntent(intent).startCommand(0, 1);
        TestApps.idle();
    }

    /**
     * Inflates the posted layout into real views. If notification 110 is not posted, the lookup
     * yields null and this throws, so call it only while the toolbar is up.
     */
    private View toolbar() {
        return shadowOf(notifications).getNotification(110).contentView.apply(app, null);
    }

    /** Taps a toolbar slot: its PendingIntent starts the service with the slot's command. */
    private void tap(int id) throws Exception {
        // The request code is the slot's view id, except 10 for the more button. FLAG_NO_CREATE
        // only finds a PendingIntent the service already registered; for any other slot it returns
        // null and send() throws, so the tap fails instead of creating a new intent.
        PendingIntent.getService(app, id == R.id.toolbar_more_button ? 10 : id,
                new Intent(ACTION).setPackage(app.getPackageName()), PendingIntent.FLAG_NO_CREATE).send();
        send(shadowOf(app).getNextStartedService());
    }

    /**
     * Compares icons by the drawable resource they were made from, because RemoteViews inflation
     * yields new drawable objects.
     */
    private int image(int id) {
        return shadowOf(((ImageView) toolbar().findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void toolsSwitchPostsTheFiveItemToolbarAndTurnsItOff() {
        // The settings row's first click starts the service to post the toolbar; the second click
        // turns the toolbar off.
        View row = Robolectric.buildActivity(LauncherSetting.class).setup().get().findViewById(R.id.settings_notification_row);
        row.performClick();
        send(shadowOf(app).getNextStartedService());
        View bar = toolbar();
        // With the default items, the first slot reads "clean" and the fifth reads "more".
        assertEquals(app.getString(R.string.toolbar_clean), ((TextView) bar.findViewById(R.id.toolbar_text_1)).getText());
        assertEquals(app.getString(R.string.toolbar_more), ((TextView) bar.findViewById(R.id.toolbar_text_5)).getText());
        row.performClick();
        send(shadowOf(app).getNextStartedService());
        assertNull(shadowOf(notifications).getNotification(110));
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }

    @Test
    public void toolbarButtonsActAndTheIconsFollow() throws Exception {
        ComponentName other = TestApps.install("com.example.one", "One");
        // Items are ';'-separated: built-in keys, plus a flattened component for an app shortcut
        // in the fifth slot.
        SettingsPrefs.setNotificationToolbarItems(app, "wifi;mobile_data;flashlight;clean;" + other.flattenToString());
        // Declares a camera flash so the flashlight item can toggle.
        shadowOf(app.getPackageManager()).setSystemFeature("android.hardware.camera.flash", true);
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(false);
        // Operation 100 posts the toolbar with the configured items and registers the
        // PendingIntents the taps below look up.
        send(new Intent(ACTION).putExtra("extra_tools_notify_operation", 100));

        tap(SLOTS[0]);
        assertTrue(wifi.isWifiEnabled());
        assertEquals(R.drawable.toolbar_wifi_on, image(SLOTS[0]));
        tap(SLOTS[1]);
        // The mobile data slot opens the data roaming settings instead of toggling anything.
        assertEquals(Settings.ACTION_DATA_ROAMING_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        assertEquals(R.drawable.toolbar_flashlight_off, image(SLOTS[2]));
        tap(SLOTS[2]);
        assertEquals(R.drawable.toolbar_flashlight_on, image(SLOTS[2]));
        // Runs AsyncTasks inline, so the toast from the clean slot is shown before the count is
        // checked.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        tap(SLOTS[3]);
        assertEquals(1, ShadowToast.shownToastCount());
        tap(SLOTS[4]);
        assertEquals(other, shadowOf(app).getNextStartedActivity().getComponent());
        tap(R.id.toolbar_more_button);
        assertEquals(NotificationToolbarMoreActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        shadowOf(app.getPackageManager()).removePackage(other.getPackageName());
        // Once its package is removed, a launch command for the app shortcut starts no activity.
        send(new Intent(ACTION).putExtra("extra_tools_notify_operation", 10).putExtra("extra_tools_notify_com", other.flattenToString()));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void allAppsItemOpensTheLaunchersDrawer() throws Exception {
        Launcher launcher = TestApps.startLauncher().get();
        // No items are configured here, so the toolbar holds the defaults.
        send(new Intent(ACTION).putExtra("extra_tools_notify_operation", 100));
        tap(SLOTS[4]);
        // The fifth default slot starts the launcher with the all-apps extra, and the running
        // launcher switches to its drawer state.
        assertTrue(shadowOf(app).getNextStartedActivity().getBooleanExtra("EXTRA_IS_START_ALL_APPS", false));
        assertEquals(Launcher.STATE_APPS_CUSTOMIZE, launcher.currentState);
    }

    @Test
    public void keepAliveHoldsTheServiceUntilTurnedOff() {
        // Both commands use the ACTION_NOT_BE_KILL action and differ only in the flags value: 200
        // keeps the service running and 201 makes it stop itself.
        send(new Intent("com.zentavio.LauncherService.ACTION_NOT_BE_KILL").setFlags(200));
        assertFalse(shadowOf(service.get()).isStoppedBySelf());
        send(new Intent("com.zentavio.LauncherService.ACTION_NOT_BE_KILL").setFlags(201));
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }
}
