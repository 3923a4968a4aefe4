/*
 * Robolectric tests for the launcher's edit mode. They cover entering it by long-pressing the
 * first workspace page, placing app and custom widgets, the bind and setup flow for app widgets,
 * broadcasts that complete a pending custom widget, the background colour picker, and the folder
 * and settings buttons. setUp registers one app widget provider labelled "Weather", allows
 * binding, runs AsyncTasks inline and starts the launcher, so every test finds that provider among
 * the edit-mode tiles. Placement is checked both on the first page's CellLayout and in the
 * favorites table, read through the content resolver. Restart checks destroy the controller and
 * start a new launcher, which loads again from storage.
 */
package com.zentavio.launcher;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.zentavio.launcher.setting.prefs.SettingsPrefs;
import com.zentavio.launcher.widget.PendingWidgetInfo;
import com.zentavio.launcher.widget.WidgetItem;
import com.zentavio.lowidget.ClockWidgetView;
import com.zentavio.lowidget.rahmen.FrameWidgetUtil;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class EditModeTest {
    /**
     * Application context used for widget manager access, content queries and shared preferences.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    private ShadowAppWidgetManager widgets;
    /**
     * The controller is kept so tests can destroy this launcher and start another that reloads
     * from storage.
     */
    private ActivityController<Launcher> controller;
    private Launcher launcher;
    private EditModePagedView editMode;

    @Before
    public void setUp() {
        // AsyncTasks run on the calling thread, so loading and widget work finish inside each
        // call.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        widgets = shadowOf(AppWidgetManager.getInstance(app));
        AppWidgetProviderInfo info = new AppWidgetProviderInfo();
        info.provider = new ComponentName("com.weather", "com.weather.Widget");
        info.providerInfo = new ActivityInfo();
        info.providerInfo.packageName = "com.weather";
        // The label is the text the edit-mode tile shows, and tile() finds it by that text.
        info.providerInfo.nonLocalizedLabel = "Weather";
        // An ApplicationInfo is supplied because the provider's activity info is expected to carry
        // one.
        info.providerInfo.applicationInfo = new ApplicationInfo();
        widgets.addInstalledProvider(info);
        // Binding is allowed by default; the refused-widget test turns it off.
        widgets.setAllowedToBindAppWidgets(true);
        controller = TestApps.startLauncher();
        launcher = controller.get();
    }

    /** The first tile of the open edit mode whose label has the text. */
    static View tile(Launcher launcher, String label) {
        ArrayList<View> names = new ArrayList<View>();
        // findViewsWithText matches any text that contains the label, ignoring case. So "Search
        // bar" also matches "App search bar", and the first match in tree order wins.
        launcher.editModeView.findViewsWithText(names, label, View.FIND_VIEWS_WITH_TEXT);
        // The label's parent is taken as the tile itself, which holds the preview and receives the
        // tap.
        return (View) names.get(0).getParent();
    }

    static void tap(Launcher launcher, String label) {
        tile(launcher, label).performClick();
        TestApps.idle();
    }

    static ViewGroup page(Launcher launcher) {
        // Only the first workspace page is inspected; children appear in the order items were
        // placed.
        return ((CellLayout) launcher.workspace.getChildAt(0)).getItems();
    }

    private void enter() {
        // The long press must be handled (return true) for edit mode to open. A second of clock
        // time then lets it finish showing.
        assertTrue(launcher.workspace.getChildAt(0).performLongClick());
        editMode = launcher.editModeView;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private int rows(int itemType, int appWidgetId) {
        // Custom widgets store their kind in the appwidget id column, so a row can be found by
        // type plus either a real widget id or a WidgetItem constant.
        Cursor c = app.getContentResolver().query(FavoritesTable.CONTENT_URI, null, FavoritesTable.ITEM_TYPE
                + " = ? AND " + FavoritesTable.APPWIDGET_ID + " = ?", new String[] {"" + itemType, "" + appWidgetId}, null);
        int count = c.getCount();
        c.close();
        return count;
    }

    private void click(View view) {
        view.performClick();
        TestApps.idle();
    }

    private void clickButton(DialogAction which) {
        click(((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(which));
    }

    @Test
    public void enterShowsEveryWidgetWithPreviewsAndLeaves() {
        enter();
        // Each label must resolve to a tile whose preview has already been loaded.
        for (String label : new String[] {"Weather", "Clock", "Search bar", "App search bar", "Memory boost", "Memory cleaner"}) {
            assertNotNull(((ImageView) tile(launcher, label).findViewById(R.id.widget_preview)).getDrawable());
        }
        click(editMode.findViewById(R.id.edit_mode_done));
        // Done removes the edit-mode view from its parent and returns the launcher to the
        // workspace state.
        assertNull(editMode.getParent());
        assertEquals(Launcher.STATE_WORKSPACE, launcher.currentState);

        launcher.findViewById(R.id.menu_button).performClick();
        // The menu needs a second of clock time to open before its edit-mode button can be
        // clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        click(launcher.findViewById(R.id.edit_mode_button));
        assertNotNull(editMode.getParent());
        launcher.onBackPressed();
        assertNull(editMode.getParent());
    }

    @Test
    public void widgetsArePlacedStoredAndKeptAfterRestart() {
        // The host will hand out id 7, so the placed Weather widget and its stored row can be
        // found by that id.
        shadowOf(launcher.getAppWidgetHost()).setAppWidgetIdToAllocate(7);
        enter();
        tap(launcher, "Weather");
        tap(launcher, "Clock");
        // A second Clock tap opens a dialog instead of adding another clock, so the page still
        // holds only the two widgets.
        tap(launcher, "Clock");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(2, page(launcher).getChildCount());
        assertEquals(1, rows(AppItemInfo.ITEM_TYPE_APPWIDGET, 7));
        assertEquals(1, rows(AppItemInfo.ITEM_TYPE_CUSTOM_WIDGET, WidgetItem.CUSTOM_CLOCK));
        // After a full teardown the new launcher rebuilds the page from the database, keeping
        // Weather first and Clock second.
        controller.pause().stop().destroy();
        launcher = TestApps.startLauncher().get();
        assertEquals(7, ((AppWidgetHostView) page(launcher).getChildAt(0)).getAppWidgetId());
        assertTrue(page(launcher).getChildAt(1) instanceof ClockWidgetView);
    }

    @Test
    public void refusedWidgetIsNotPlacedAndSetupScreenRunsFirst() {
        // With binding refused, the tap leaves no widget id allocated (-1) and places nothing.
        widgets.setAllowedToBindAppWidgets(false);
        enter();
        tap(launcher, "Weather");
        assertEquals(-1, editMode.appWidgetId);

        widgets.setAllowedToBindAppWidgets(true);
        ComponentName setup = new ComponentName("com.weather", "com.weather.Setup");
        // Giving the provider a configure activity means a tap must start that setup screen for a
        // result before anything is placed.
        AppWidgetManager.getInstance(app).getInstalledProviders().get(0).configure = setup;
        shadowOf(launcher.getAppWidgetHost()).setAppWidgetIdToAllocate(9);
        tap(launcher, "Weather");
        Intent started = shadowOf(launcher).getNextStartedActivityForResult().intent;
        assertEquals(setup, started.getComponent());
        assertEquals(0, page(launcher).getChildCount());
        // Only an OK result carrying the allocated id 9 lets the launcher place and store the
        // widget.
        shadowOf(launcher).receiveResult(started, Activity.RESULT_OK, new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 9));
        TestApps.idle();
        assertEquals(9, ((AppWidgetHostView) page(launcher).getChildAt(0)).getAppWidgetId());
        assertEquals(1, rows(AppItemInfo.ITEM_TYPE_APPWIDGET, 9));
    }

    /** True when the broadcast bound the pending launcher widget. */
    private boolean bound(int customType, Intent broadcast) {
        // A pending custom widget is set directly on edit mode, then the broadcast is delivered.
        // The launcher is expected to clear pendingWidget once the broadcast completes it, which
        // is what this method returns.
        editMode.pendingWidget = new PendingWidgetInfo(new WidgetItem(customType, "", 0, 4, 1));
        launcher.sendBroadcast(broadcast);
        TestApps.idle();
        return editMode.pendingWidget == null;
    }

    @Test
    public void setupBroadcastsBindThePendingWidget() {
        enter();
        // The frame widget create broadcast only counts when its widget id matches the provider's
        // current id; id + 1 is ignored.
        int id = (int) AppComponent.getProvider().getWidgetId();
        Intent frame = new Intent(FrameWidgetUtil.ACTION_WIDGET_CREATE);
        assertFalse(bound(WidgetItem.CUSTOM_CLEARING, frame.putExtra(FrameWidgetUtil.EXTRA_WIDGET_ID, id + 1)));
        assertTrue(bound(WidgetItem.CUSTOM_CLEARING, frame.putExtra(FrameWidgetUtil.EXTRA_WIDGET_ID, id)));
        assertEquals(1, rows(AppItemInfo.ITEM_TYPE_CUSTOM_WIDGET, WidgetItem.CUSTOM_CLEARING));
        // A bound frame widget records its id in the "frame_widget" preferences in the form
        // ":id;".
        assertEquals(":" + id + ";", app.getSharedPreferences("frame_widget", 0).getString("widget_ids", ""));

        // With the drop extra set, the widget is expected to take its span from grid.dropSize,
        // here two columns wide.
        launcher.grid.dropSize = new int[] {2, 1};
        assertTrue(bound(WidgetItem.CUSTOM_MEMORY_BOOST, new Intent("action_clock_view_update").putExtra("extra_is_drop_widget", true)));
        assertEquals(2, ((CellLayout.LayoutParams) page(launcher).getChildAt(1).getLayoutParams()).spanX);
        click(editMode.findViewById(R.id.edit_mode_done));
        // Once edit mode is closed, the same update broadcast no longer binds a pending widget.
        assertFalse(bound(WidgetItem.CUSTOM_CLOCK, new Intent("action_clock_view_update")));
    }

    @Test
    @Config(shadows = LauncherSettingTest.WallpaperShadow.class)
    public void pickedColourShowsBehindTheHomeUntilAWallpaperIsSet() {
        int wallpaper = LauncherSettingTest.WallpaperShadow.WALLPAPER;
        // Before a colour is picked, the wallpaper from the shadow shows behind the workspace.
        assertEquals(wallpaper, LauncherSettingTest.colourBehind(launcher.workspace));
        enter();
        click(editMode.findViewById(R.id.edit_mode_color));
        ArrayList<View> swatches = new ArrayList<View>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView()
                .findViewsWithText(swatches, "#FF4CAF50", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        // Tapping a swatch saves the colour, closes the picker and paints it behind the workspace.
        click(swatches.get(0));
        assertEquals(0xFF4CAF50, SettingsPrefs.getWallpaperColor(launcher));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0xFF4CAF50, LauncherSettingTest.colourBehind(launcher.workspace));

        // A dock background value of "1" is stored so that, after the restart, the hotseat's
        // parent is expected to show the sidebar background colour.
        PreferenceManager.getDefaultSharedPreferences(launcher).edit()
                .putString(SettingsPrefs.KEY_DOCK_BACKGROUND, "1").apply();
        controller.pause().stop().destroy();
        launcher = TestApps.startLauncher().get();
        assertEquals(0xFF4CAF50, LauncherSettingTest.colourBehind(launcher.workspace));
        assertEquals(SettingsPrefs.getSidebarBackgroundColor(launcher), LauncherSettingTest.colourBehind((View) launcher.hotseat.getParent()));

        // A wallpaper change broadcast drops the picked colour, and the wallpaper shows again.
        launcher.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        TestApps.idle();
        assertEquals(wallpaper, LauncherSettingTest.colourBehind(launcher.workspace));
    }

    @Test
    public void folderAndSettingsDialogButtonsDoWhatTheySay() {
        enter();
        // This preferences file records which intro dialogs have already been shown.
        SharedPreferences prefs = launcher.getSharedPreferences(EditModePagedView.PREFS_NAME, 0);
        // The folder button places a folder at the page's first child and opens an intro dialog.
        // Its positive button sets the flag.
        click(editMode.findViewById(R.id.edit_mode_folder));
        assertTrue(page(launcher).getChildAt(0) instanceof FolderIcon);
        clickButton(DialogAction.POSITIVE);
        assertTrue(prefs.getBoolean("KEY_EVER_INTRO_SUPER_FOLDER", false));
        Dialog intro = ShadowDialog.getLatestDialog();
        // With the flag set, a second folder tap shows no new dialog, so the latest dialog is
        // still the earlier intro.
        click(editMode.findViewById(R.id.edit_mode_folder));
        assertSame(intro, ShadowDialog.getLatestDialog());

        // The settings button asks first; the positive button starts LauncherSetting.
        click(editMode.findViewById(R.id.edit_mode_settings));
        clickButton(DialogAction.POSITIVE);
        assertEquals(LauncherSetting.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void allowedAppsLoaderShowsProgressThenFillsTheGameFolder() {
        // The launcher is destroyed first so the installed apps and the game category exist before
        // the next launcher loads.
        controller.pause().stop().destroy();
        ComponentName game = TestApps.install("com.game", "Game");
        TestApps.install("com.notes", "Notes");
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo("com.game").applicationInfo.category =
                ApplicationInfo.CATEGORY_GAME;
        launcher = TestApps.startLauncher().get();
        enter();
        // No idle after the click, so the loader's progress dialog is caught while still showing.
        editMode.findViewById(R.id.edit_mode_game_folder).performClick();
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        Dialog progress = shown.get(shown.size() - 1);
        assertTrue(progress.isShowing());
        TestApps.idle();
        assertFalse(progress.isShowing());
        // The intro dialog was shown just before the progress dialog, so it is second to last in
        // the shown list.
        click(((MaterialDialog) shown.get(shown.size() - 2)).getActionButton(DialogAction.POSITIVE));
        assertTrue(launcher.getSharedPreferences(EditModePagedView.PREFS_NAME, 0).getBoolean("KEY_EVER_INTRO_GAMEBOOST_FOLDER", false));
        FolderInfo folder = (FolderInfo) page(launcher).getChildAt(0).getTag();
        // Only the app marked as a game is placed into the new folder; Notes is left out.
        assertEquals(1, folder.items.size());
        assertEquals(game, folder.items.get(0).intent.getComponent());
    }
}
