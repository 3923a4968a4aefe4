/*
 * Robolectric tests that drive the launcher activity through its home screen. Rows are written
 * straight into the favorites database with store() and must appear on the workspace pages or the
 * hotseat. markers() reads the page indicator back as a string of 1s and 0s. Each test installs
 * two fake apps in setUp, starts a launcher through TestApps, and then checks views, database rows
 * through rows(), or the counters kept in SettingsPrefs. Touches, package broadcasts and
 * main-looper idling stand in for the user and the system. Order matters: rows are stored before
 * the launcher starts so its first load sees them, and every broadcast is followed by an idle so
 * the receiver has run before the asserts.
 */
package com.zentavio.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.zentavio.launcher.setting.prefs.SettingsPrefs;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Issue 4: the home screen, its model and database, launching an app. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    private Context context;
    /**
     * Two apps installed fresh for every test; most tests place one of them and check its label or
     * its launch.
     */
    private ComponentName alpha;
    private ComponentName beta;

    @Before
    public void setUp() {
        // This is the application the launcher runs in, so the prefs and content provider read
        // through it are the ones the launcher writes.
        context = RuntimeEnvironment.getApplication();
        alpha = TestApps.install("com.example.alpha", "Alpha");
        beta = TestApps.install("com.example.beta", "Beta");
    }

    @Test
    public void startShowsTheStoredItemsAndAMarkerPerPage() {
        // Stored before the launcher starts so its first load picks the rows up: alpha goes to
        // desktop page 1, cell (2,3), and beta to hotseat cell (0,0).
        store(alpha, AppItemInfo.CONTAINER_DESKTOP, 1, 2, 3);
        store(beta, AppItemInfo.CONTAINER_HOTSEAT, 0, 0, 0);
        Launcher launcher = TestApps.startLauncher().get();

        assertEquals(3, launcher.workspace.getChildCount());
        TextView shortcut = (TextView) launcher.workspace.getPage(1).getChildAt(2, 3);
        assertEquals("Alpha", shortcut.getText().toString());
        // Index 1 of the compound drawables is the top one, so the icon must sit above the label.
        assertNotNull(shortcut.getCompoundDrawables()[1]);
        assertEquals("Beta", ((TextView) launcher.hotseat.getChildAt(0, 0)).getText().toString());
        // Three markers for three pages, with the first lit because the launcher opens on page 0.
        assertEquals("100", markers(launcher));

        // A drag from 90% to 10% of the width swipes left, which must turn to the next page.
        TestApps.drag(launcher, 0.9f, 0.1f);
        assertEquals(1, launcher.workspace.getCurrentPage());
        assertEquals("010", markers(launcher));
    }

    @Test
    public void aFreshStartHasPagesThatTurnWithThePickedEffectAndKeepWhatIsDroppedOnThem() {
        // Nothing is stored first, so this checks the page count of a fresh start against the grid
        // constant.
        ActivityController<Launcher> controller = TestApps.startLauncher();
        Launcher launcher = controller.get();
        assertEquals(DeviceGrid.NUM_PAGES, launcher.workspace.getChildCount());
        // Picks the cube-in effect; the moves below check that page 0 rotates about its vertical
        // axis while the finger is still down.
        launcher.findViewById(R.id.transition_cube_in).performClick();
        View root = launcher.getWindow().getDecorView();
        // Event times of 0 to 40 ms and x going from 90% to 10% of the width make a fast leftward
        // fling, which must land on page 1 (marker string 010).
        touch(root, MotionEvent.ACTION_DOWN, 0, 0.9f);
        touch(root, MotionEvent.ACTION_MOVE, 10, 0.7f);
        touch(root, MotionEvent.ACTION_MOVE, 20, 0.5f);
        assertTrue(launcher.workspace.getPage(0).getRotationY() > 0);
        touch(root, MotionEvent.ACTION_MOVE, 30, 0.1f);
        touch(root, MotionEvent.ACTION_UP, 40, 0.1f);
        // Advances the clock so the page can settle before the markers are read.
        TestApps.idleFor(500);
        assertEquals("010", markers(launcher));

        launcher.findViewById(R.id.all_apps_button).performClick();
        TestApps.idleFor(500);
        ArrayList<View> icons = new ArrayList<View>();
        launcher.appsCustomizeView.findViewsWithText(icons, "Alpha", View.FIND_VIEWS_WITH_TEXT);
        CellLayout page = launcher.workspace.getPage(1);
        // The drop point is half a cell width across and one and a half cell heights down, which
        // is the middle of cell (0,1), where the icon must be found after the recreate.
        DragDropTest.drag(launcher, icons.get(0), DragDropTest.at(launcher, page, page.getCellWidth() / 2,
                page.getCellHeight() * 3 / 2));
        DragDropTest.settle(launcher);
        // Recreating throws the views away, so finding the shortcut again shows that the drop was
        // written to the database.
        controller.recreate();
        TestApps.idle();
        assertEquals("Alpha", ((TextView) controller.get().workspace.getPage(1).getChildAt(0, 1)).getText().toString());
    }

    @Test
    public void tappingAShortcutStartsItsAppAndCountsIt() {
        store(alpha, AppItemInfo.CONTAINER_DESKTOP, 0, 1, 1);
        ActivityController<Launcher> controller = TestApps.startLauncher();
        View shortcut = controller.get().workspace.getPage(0).getChildAt(1, 1);
        shortcut.performClick();
        // The first tap must start alpha's activity.
        assertEquals(alpha, shadowOf(controller.get()).getNextStartedActivity().getComponent());
        shortcut.performClick();
        controller.pause().stop();
        // Two taps of one app count as two opens but only one distinct app.
        assertEquals(2, SettingsPrefs.getOpenAppTimes(context));
        assertEquals(1, SettingsPrefs.getOpenAppNumber(context));
    }

    @Test
    public void tappingAShortcutOfAMissingAppTellsTheUser() {
        store(alpha, AppItemInfo.CONTAINER_DESKTOP, 0, 1, 1);
        Launcher launcher = TestApps.startLauncher().get();
        // With activity checks on, starting an intent that no installed activity resolves throws
        // ActivityNotFoundException, which is the path this test needs once alpha's package is
        // gone.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        shadowOf(context.getPackageManager()).removePackage(alpha.getPackageName());
        launcher.workspace.getPage(0).getChildAt(1, 1).performClick();
        assertEquals(context.getString(R.string.activity_not_found), ShadowToast.getTextOfLatestToast());
        // A failed start must not count as an opened app.
        assertEquals(0, SettingsPrefs.getOpenAppNumber(context));
    }

    @Test
    public void theIndicatorShowsAWindowOfFiveMarkersAroundTheCurrentPage() {
        // An item on page 6 makes the launcher keep seven pages, more than the five markers the
        // indicator shows.
        store(alpha, AppItemInfo.CONTAINER_DESKTOP, 6, 0, 0);
        Launcher launcher = TestApps.startLauncher().get();
        assertEquals(7, launcher.workspace.getChildCount());
        // Window trace: on page 0 the five markers span pages 0 to 4 with the first lit; on page 6
        // they span 2 to 6 with the last lit; on page 3 they span 1 to 5 with the middle one lit.
        assertEquals("10000", markers(launcher));
        launcher.workspace.snapToPage(6, false);
        assertEquals("00001", markers(launcher));
        launcher.workspace.snapToPage(3, false);
        assertEquals("00100", markers(launcher));
    }

    @Test
    public void packageBroadcastsAddRefreshAndRemoveApps() {
        Launcher launcher = TestApps.startLauncher().get();
        assertEquals("Alpha Beta", titles(launcher.model.allAppsList.apps));
        ComponentName gamma = TestApps.install("com.example.gamma", "Gamma");
        packageBroadcast(Intent.ACTION_PACKAGE_ADDED, gamma);
        assertEquals("Alpha Beta Gamma", titles(launcher.model.allAppsList.apps));
        // Gamma gets both a desktop and a hotseat shortcut so the rename and the removal are
        // checked in both containers; bindItem shows them without a restart.
        ShortcutHolder shortcut = store(gamma, AppItemInfo.CONTAINER_DESKTOP, 0, 0, 0);
        launcher.bindItem(shortcut);
        launcher.bindItem(store(gamma, AppItemInfo.CONTAINER_HOTSEAT, 1, 1, 0));

        // Installing the same package again under a new label and then sending CHANGED must
        // relabel the list entry and both shortcuts in place.
        TestApps.install("com.example.gamma", "Gamma 2");
        packageBroadcast(Intent.ACTION_PACKAGE_CHANGED, gamma);
        assertEquals("Alpha Beta Gamma 2", titles(launcher.model.allAppsList.apps));
        assertEquals("Gamma 2", ((TextView) launcher.workspace.getPage(0).getChildAt(0, 0)).getText().toString());
        assertEquals("Gamma 2", ((TextView) launcher.hotseat.getChildAt(1, 0)).getText().toString());

        shadowOf(context.getPackageManager()).removePackage("com.example.gamma");
        packageBroadcast(Intent.ACTION_PACKAGE_REMOVED, gamma);
        assertEquals("Alpha Beta", titles(launcher.model.allAppsList.apps));
        assertNull(launcher.workspace.getPage(0).getChildAt(0, 0));
        // Zero rows means the desktop shortcut's database row was deleted, not only its view.
        assertEquals(0, rows(shortcut.id));
        // The CHANGED broadcast leaves the install count at the 1 that ADDED gave.
        assertEquals(1, SettingsPrefs.getInstallAppNumber(context));
        assertEquals(1, SettingsPrefs.getUninstallAppNumber(context));
    }

    @Test
    public void itemsAddedOrMovedThroughTheModelShowAgainAfterARecreate() {
        ActivityController<Launcher> controller = TestApps.startLauncher();
        Launcher launcher = controller.get();
        // This holder has no row yet, so the call must insert it; beta's row already exists, so
        // the same call must move it from desktop (0,3,3) to hotseat cell (2,0).
        ShortcutHolder added = new ShortcutHolder(alpha, launcher.iconCache);
        LauncherModel.addOrMoveItemInDatabase(launcher, added, AppItemInfo.CONTAINER_DESKTOP, 0, 1, 2);
        ShortcutHolder moved = store(beta, AppItemInfo.CONTAINER_DESKTOP, 0, 3, 3);
        LauncherModel.addOrMoveItemInDatabase(launcher, moved, AppItemInfo.CONTAINER_HOTSEAT, 2, 2, 0);
        // One row each: moving an item must update its row rather than add a second one.
        assertEquals(1, rows(added.id));
        assertEquals(1, rows(moved.id));

        controller.recreate();
        TestApps.idle();
        launcher = controller.get();

        assertEquals("Alpha", ((TextView) launcher.workspace.getPage(0).getChildAt(1, 2)).getText().toString());
        // The old desktop cell must be empty after the move.
        assertNull(launcher.workspace.getPage(0).getChildAt(3, 3));
        assertEquals("Beta", ((TextView) launcher.hotseat.getChildAt(2, 0)).getText().toString());
    }

    @Test
    public void dailyStatsResetTheCountersOnANewDayEveryThreeHours() {
        // otherDay is the next day-of-year number, with 365 wrapping to 1 (day 200 gives 201, day
        // 365 gives 1), so it never equals today and the launcher must treat the start as a new
        // day.
        int today = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        int otherDay = today % 365 + 1;
        SettingsPrefs.setLastStatsDay(context, otherDay);
        SettingsPrefs.setOpenAppTimes(context, 5);
        // The first check runs on start: the stored day becomes today and the open counter is
        // cleared.
        TestApps.startLauncher();
        assertEquals(today, SettingsPrefs.getLastStatsDay(context));
        assertEquals(0, SettingsPrefs.getOpenAppTimes(context));

        SettingsPrefs.setLastStatsDay(context, otherDay);
        SettingsPrefs.setInstallAppNumber(context, 2);
        // Three hours of main-looper time must fire the check again without a restart; this time
        // it is the install counter that is reset.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(3));
        assertEquals(today, SettingsPrefs.getLastStatsDay(context));
        assertEquals(0, SettingsPrefs.getInstallAppNumber(context));
    }

    @Test
    public void dailyStatsMarkTheFirstDayAfterInstallButNotTheFirstWeek() {
        Calendar now = Calendar.getInstance();
        // This is the day-of-year two days back, wrapping across the start of the year: day 10
        // gives 8, and day 1 gives 364. The stored value is day, hour and source joined by
        // semicolons.
        int installDay = (now.get(Calendar.DAY_OF_YEAR) + 362) % 365 + 1;
        SettingsPrefs.putString(context, SettingsPrefs.KEY_INSTALL_INFO,
                installDay + ";" + now.get(Calendar.HOUR_OF_DAY) + ";organic");
        TestApps.startLauncher();
        assertTrue(SettingsPrefs.isDay1Reported(context));
        assertFalse(SettingsPrefs.isDay7Reported(context));
    }

    /**
     * Writes a shortcut row straight into the database with no icon cache; the returned holder
     * carries the row's id, which tests pass to rows().
     */
    private ShortcutHolder store(ComponentName component, long container, long screen, int cellX, int cellY) {
        ShortcutHolder item = new ShortcutHolder(component, null);
        LauncherModel.addItemToDatabase(context, item, container, screen, cellX, cellY);
        return item;
    }

    private int rows(long id) {
        // Queries the single-item URI for an id, so the count is 1 while the row exists and 0 once
        // it is deleted; try-with-resources closes the cursor.
        try (Cursor c = context.getContentResolver().query(FavoritesTable.getContentUri(id), null, null, null, null)) {
            return c.getCount();
        }
    }

    private void packageBroadcast(String action, ComponentName component) {
        // Package broadcasts carry the package name as a package: URI; the idle lets the
        // launcher's receiver run before the caller asserts.
        context.sendBroadcast(new Intent(action, Uri.parse("package:" + component.getPackageName())));
        TestApps.idle();
    }

    /** A touch of the window at a share of its width, halfway down, millis after the finger went down. */
    private static void touch(View root, int action, long millis, float share) {
        // The down time is fixed at 0 so all events of one gesture belong to the same stroke; the
        // meta state is 0.
        root.dispatchTouchEvent(MotionEvent.obtain(0, millis, action, root.getWidth() * share, root.getHeight() / 2f, 0));
    }

    /** 1 for the active markers of the page indicator, 0 for the others. */
    private static String markers(Launcher launcher) {
        StringBuilder states = new StringBuilder();
        for (int i = 0; i < launcher.pageIndicator.getChildCount(); i++) {
            View inactive = launcher.pageIndicator.getChildAt(i).findViewById(R.id.inactive_marker);
            // A marker reads as active only when its inactive layer is fully transparent, so a
            // marker that is part way through fading reads as 0.
            states.append(inactive.getAlpha() == 0 ? '1' : '0');
        }
        return states.toString();
    }

    private static String titles(ArrayList apps) {
        StringBuilder titles = new StringBuilder();
        for (Object app : apps) {
            // A space goes before every title but the first, giving for example Alpha Beta Gamma.
            titles.append(titles.length() > 0 ? " " : "").append(((AppInfo) app).title);
        }
        return titles.toString();
    }
}
