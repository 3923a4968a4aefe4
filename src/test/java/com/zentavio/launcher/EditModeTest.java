package com.zentavio.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.zentavio.launcher.setting.prefs.SettingsPrefs;
import com.zentavio.launcher.widget.PendingWidgetInfo;
import com.zentavio.launcher.widget.WidgetItem;
import com.zentavio.lowidget.ClockWidgetView;
import com.zentavio.lowidget.rahmen.FrameWidgetUtil;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class EditModeTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final ComponentName weather = new ComponentName("com.weather", "com.weather.Widget");
    private ShadowAppWidgetManager widgets;
    private ActivityController<Launcher> controller;
    private Launcher launcher;
    private EditModePagedView editMode;

    @Before
    public void setUp() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        widgets = shadowOf(AppWidgetManager.getInstance(app));
        AppWidgetProviderInfo info = new AppWidgetProviderInfo();
        info.provider = weather;
        info.providerInfo = new ActivityInfo();
        info.providerInfo.packageName = weather.getPackageName();
        info.providerInfo.nonLocalizedLabel = "Weather";
        info.providerInfo.applicationInfo = new ApplicationInfo();
        widgets.addInstalledProvider(info);
        widgets.setAllowedToBindAppWidgets(true);
        controller = TestApps.startLauncher();
        launcher = controller.get();
    }

    private void enter() {
        assertTrue(launcher.workspace.getChildAt(0).performLongClick());
        editMode = launcher.editModeView;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private ArrayList<View> tiles() {
        ArrayList<View> tiles = new ArrayList<View>();
        ViewGroup pages = (ViewGroup) editMode.findViewById(R.id.edit_mode_pages);
        for (int p = 0; p < pages.getChildCount(); p++) {
            for (int i = 0; i < ((ViewGroup) pages.getChildAt(p)).getChildCount(); i++) {
                tiles.add(((ViewGroup) pages.getChildAt(p)).getChildAt(i));
            }
        }
        return tiles;
    }

    private void tap(String label) {
        for (View tile : tiles()) {
            if (label.equals(((WidgetItem) tile.getTag()).label.toString())) {
                tile.performClick();
                TestApps.idle();
                return;
            }
        }
        throw new AssertionError(label);
    }

    private ViewGroup page() {
        return ((CellLayout) launcher.workspace.getChildAt(0)).getItems();
    }

    private int rows(int itemType, int appWidgetId) {
        Cursor c = app.getContentResolver().query(FavoritesTable.CONTENT_URI, null,
                FavoritesTable.ITEM_TYPE + " = ? AND " + FavoritesTable.APPWIDGET_ID + " = ?",
                new String[] {String.valueOf(itemType), String.valueOf(appWidgetId)}, null);
        try {
            return c.getCount();
        } finally {
            c.close();
        }
    }

    private void restart() {
        controller.pause().stop().destroy();
        controller = TestApps.startLauncher();
        launcher = controller.get();
    }

    private void clickButton(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        TestApps.idle();
    }

    @Test
    public void enterShowsEveryWidgetWithPreviewsAndLeaves() {
        enter();
        assertEquals(Launcher.STATE_EDIT, launcher.currentState);
        assertNotNull(editMode.getParent());
        ArrayList<String> labels = new ArrayList<String>();
        for (View tile : tiles()) {
            labels.add(((WidgetItem) tile.getTag()).label.toString());
            assertNotNull(((android.widget.ImageView) tile.findViewById(R.id.widget_preview)).getDrawable());
        }
        assertEquals("[Weather, Clock, Search bar, App search bar, Memory boost, Memory cleaner]", labels.toString());
        assertTrue(editMode.pendingTasks.isEmpty());
        editMode.findViewById(R.id.edit_mode_done).performClick();
        assertNull(editMode.getParent());
        assertEquals(Launcher.STATE_WORKSPACE, launcher.currentState);

        launcher.findViewById(R.id.menu_button).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        launcher.findViewById(R.id.edit_mode_button).performClick();
        assertNotNull(editMode.getParent());
        launcher.onBackPressed();
        assertNull(editMode.getParent());
    }

    @Test
    public void systemWidgetIsBoundPlacedAndKeptAfterRestart() {
        shadowOf(launcher.getAppWidgetHost()).setAppWidgetIdToAllocate(7);
        enter();
        tap("Weather");
        AppWidgetHostView view = (AppWidgetHostView) page().getChildAt(0);
        assertEquals(7, view.getAppWidgetId());
        assertEquals(View.VISIBLE, view.getVisibility());
        assertEquals(1, rows(AppItemInfo.ITEM_TYPE_APPWIDGET, 7));
        restart();
        assertEquals(7, ((AppWidgetHostView) page().getChildAt(0)).getAppWidgetId());
    }

    @Test
    public void refusedWidgetIsNotPlacedAndSetupScreenRunsFirst() {
        widgets.setAllowedToBindAppWidgets(false);
        enter();
        tap("Weather");
        assertEquals(0, page().getChildCount());
        assertEquals(-1, editMode.appWidgetId);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        widgets.setAllowedToBindAppWidgets(true);
        ComponentName setup = new ComponentName("com.weather", "com.weather.Setup");
        AppWidgetManager.getInstance(app).getInstalledProviders().get(0).configure = setup;
        shadowOf(launcher.getAppWidgetHost()).setAppWidgetIdToAllocate(9);
        tap("Weather");
        Intent started = shadowOf(launcher).getNextStartedActivityForResult().intent;
        assertEquals(setup, started.getComponent());
        assertEquals(0, page().getChildCount());
        shadowOf(launcher).receiveResult(started, Activity.RESULT_OK,
                new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 9));
        TestApps.idle();
        assertEquals(9, ((AppWidgetHostView) page().getChildAt(0)).getAppWidgetId());
        assertEquals(1, rows(AppItemInfo.ITEM_TYPE_APPWIDGET, 9));
    }

    @Test
    public void ownWidgetIsPlacedStoredAndKeptUntilThePageIsFull() {
        enter();
        tap("Clock");
        assertTrue(page().getChildAt(0) instanceof ClockWidgetView);
        assertEquals(1, rows(AppItemInfo.ITEM_TYPE_CUSTOM_WIDGET, WidgetItem.CUSTOM_CLOCK));
        tap("Clock");
        tap("Clock");
        assertEquals(2, page().getChildCount());
        assertEquals(2, rows(AppItemInfo.ITEM_TYPE_CUSTOM_WIDGET, WidgetItem.CUSTOM_CLOCK));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        restart();
        assertEquals(2, page().getChildCount());
        assertTrue(page().getChildAt(1) instanceof ClockWidgetView);
    }

    @Test
    public void setupBroadcastsBindThePendingWidget() {
        enter();
        long widgetId = AppComponent.getProvider().getWidgetId();
        editMode.pendingWidget = new PendingWidgetInfo(new WidgetItem(WidgetItem.CUSTOM_CLEARING, "", 0, 1, 1));
        launcher.sendBroadcast(new Intent(FrameWidgetUtil.ACTION_WIDGET_CREATE)
                .putExtra(FrameWidgetUtil.EXTRA_WIDGET_ID, (int) widgetId + 1));
        TestApps.idle();
        assertNotNull(editMode.pendingWidget);
        assertEquals(0, page().getChildCount());

        launcher.sendBroadcast(new Intent(FrameWidgetUtil.ACTION_WIDGET_CREATE)
                .putExtra(FrameWidgetUtil.EXTRA_WIDGET_ID, (int) widgetId));
        TestApps.idle();
        assertNull(editMode.pendingWidget);
        assertEquals(1, rows(AppItemInfo.ITEM_TYPE_CUSTOM_WIDGET, WidgetItem.CUSTOM_CLEARING));
        assertTrue(app.getSharedPreferences("frame_widget", Context.MODE_PRIVATE)
                .getString("widget_ids", "").contains(":" + widgetId + ";"));

        launcher.grid.dropSize = new int[] {2, 1};
        editMode.pendingWidget = new PendingWidgetInfo(new WidgetItem(WidgetItem.CUSTOM_MEMORY_BOOST, "", 0, 4, 1));
        launcher.sendBroadcast(new Intent("action_clock_view_update").putExtra("extra_is_drop_widget", true));
        TestApps.idle();
        assertNull(editMode.pendingWidget);
        CellLayout.LayoutParams lp = (CellLayout.LayoutParams) page().getChildAt(1).getLayoutParams();
        assertEquals(2, lp.spanX);

        editMode.findViewById(R.id.edit_mode_done).performClick();
        editMode.pendingWidget = new PendingWidgetInfo(new WidgetItem(WidgetItem.CUSTOM_CLOCK, "", 0, 1, 1));
        launcher.sendBroadcast(new Intent("action_clock_view_update"));
        TestApps.idle();
        assertNotNull(editMode.pendingWidget);
    }

    @Test
    public void colourIsStoredAndDialogButtonsDoWhatTheySay() {
        enter();
        editMode.findViewById(R.id.edit_mode_color).performClick();
        ArrayList<View> swatches = new ArrayList<View>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView()
                .findViewsWithText(swatches, "#FF4CAF50", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        swatches.get(0).performClick();
        assertEquals(0xFF4CAF50, SettingsPrefs.getWallpaperColor(launcher));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        android.content.SharedPreferences prefs = launcher.getSharedPreferences(EditModePagedView.PREFS_NAME, 0);
        editMode.findViewById(R.id.edit_mode_folder).performClick();
        assertFalse(prefs.getBoolean("KEY_EVER_INTRO_SUPER_FOLDER", false));
        clickButton(AlertDialog.BUTTON_POSITIVE);
        assertTrue(prefs.getBoolean("KEY_EVER_INTRO_SUPER_FOLDER", false));
        assertTrue(page().getChildAt(0) instanceof FolderIcon);
        Dialog intro = ShadowDialog.getLatestDialog();
        editMode.findViewById(R.id.edit_mode_folder).performClick();
        assertEquals(intro, ShadowDialog.getLatestDialog());

        editMode.findViewById(R.id.edit_mode_settings).performClick();
        clickButton(AlertDialog.BUTTON_NEGATIVE);
        assertNull(shadowOf(launcher).getNextStartedActivity());
        editMode.findViewById(R.id.edit_mode_settings).performClick();
        clickButton(AlertDialog.BUTTON_POSITIVE);
        assertEquals(LauncherSetting.class.getName(),
                shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void allowedAppsLoaderShowsProgressThenFillsTheGameFolder() {
        controller.pause().stop().destroy();
        ComponentName game = TestApps.install("com.game", "Game");
        TestApps.install("com.notes", "Notes");
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo("com.game").applicationInfo.category =
                ApplicationInfo.CATEGORY_GAME;
        controller = TestApps.startLauncher();
        launcher = controller.get();
        enter();
        editMode.findViewById(R.id.edit_mode_game_folder).performClick();
        ArrayList<Dialog> shown = new ArrayList<Dialog>(ShadowDialog.getShownDialogs());
        ProgressDialog progress = (ProgressDialog) shown.get(shown.size() - 1);
        assertTrue(progress.isShowing());
        TestApps.idle();
        assertFalse(progress.isShowing());
        ((AlertDialog) shown.get(shown.size() - 2)).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestApps.idle();
        assertTrue(launcher.getSharedPreferences(EditModePagedView.PREFS_NAME, 0)
                .getBoolean("KEY_EVER_INTRO_GAMEBOOST_FOLDER", false));
        FolderInfo folder = (FolderInfo) page().getChildAt(0).getTag();
        assertEquals(1, folder.items.size());
        assertEquals(game, folder.items.get(0).intent.getComponent());
    }
}
