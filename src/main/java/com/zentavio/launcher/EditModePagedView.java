package com.zentavio.launcher;

import android.app.Activity;
import android.app.ProgressDialog;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.afollestad.materialdialogs.MaterialDialog;
import com.android.colorpicker.ColorPickerDialog;

import java.util.ArrayList;
import java.util.List;

import com.zentavio.launcher.setting.prefs.SettingsPrefs;
import com.zentavio.launcher.widget.PendingWidgetInfo;
import com.zentavio.launcher.widget.WidgetItem;
import com.zentavio.lowidget.ClearingWidget;
import com.zentavio.lowidget.ClockWidgetView;
import com.zentavio.lowidget.MemoryBoostWidget;
import com.zentavio.lowidget.NativeAdWidget;
import com.zentavio.lowidget.SearchWidgetView;
import com.zentavio.lowidget.freestyle.util.FreeStyleWidgetUtil;
import com.zentavio.lowidget.locontact.ContactWidgetUtil;
import com.zentavio.lowidget.rahmen.FrameWidgetUtil;

/**
 * The Launcher's edit mode: a panel at the bottom of the home screen with a horizontally
 * scrolling list of widgets (the installed providers and the launcher's own) in pages, and
 * buttons for a new folder, a folder of the installed games, the wallpaper colour and the
 * settings. A tap on a widget puts it on a free cell of the current page.
 *
 * Each page's tiles are laid out first; once they have their sizes (DelayedLayoutRunnable) the
 * previews load in a Task, or at once for the first page.
 */
public class EditModePagedView extends LinearLayout implements View.OnClickListener {
    static final String PREFS_NAME = "edit_mode";
    static final int WIDGET_COUNT_X = 4;
    /** Later pages start their preview loads this much later each, so the first page goes first. */
    private static final int PAGE_LOAD_DELAY = 200;
    /** How long the panel takes to slide in, in ms. */
    private static final int SLIDE_DURATION = 300;

    Launcher launcher;
    /** The installed apps, read by LoadAllowedAppsTask. */
    ArrayList appList = new ArrayList();
    int appWidgetId = -1;
    /** 1: the widget id is bound to the provider; 2: its host view is created. */
    int widgetState;
    /** A launcher widget waiting for its setup screen's broadcast (WidgetBroadcastReceiver). */
    PendingWidgetInfo pendingWidget;
    final ArrayList<Task> pendingTasks = new ArrayList<Task>();
    /** Page layouts that came while the panel was still opening. */
    final ArrayList<Runnable> deferredLayouts = new ArrayList<Runnable>();
    boolean layoutDeferred;
    GridHelper gridHelper;
    /** Width and height of one home-screen cell. */
    int[] gridSize;

    private final ArrayList<WidgetItem> widgets = new ArrayList<WidgetItem>();
    private LinearLayout pages;
    private WidgetBroadcastReceiver receiver;
    private SharedPreferences preferences;

    public EditModePagedView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    static EditModePagedView create(Launcher launcher) {
        EditModePagedView view = (EditModePagedView) LayoutInflater.from(launcher).inflate(R.layout.edit_mode_panel, null);
        view.launcher = launcher;
        view.gridHelper = new GridHelper(launcher);
        view.gridSize = launcher.grid.getSize(1, 1, false);
        view.preferences = launcher.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return view;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        pages = (LinearLayout) findViewById(R.id.edit_mode_pages);
        findViewById(R.id.edit_mode_folder).setOnClickListener(this);
        findViewById(R.id.edit_mode_game_folder).setOnClickListener(this);
        findViewById(R.id.edit_mode_color).setOnClickListener(this);
        findViewById(R.id.edit_mode_settings).setOnClickListener(this);
        findViewById(R.id.edit_mode_done).setOnClickListener(this);
    }

    /** Shows the panel over the bottom of the drag layer with the widget list. */
    void enter() {
        if (getParent() != null) {
            return;
        }
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        launcher.getDragLayer().addView(this, lp);
        receiver = new WidgetBroadcastReceiver(this);
        IntentFilter filter = new IntentFilter(FrameWidgetUtil.ACTION_WIDGET_CREATE);
        filter.addAction(ContactWidgetUtil.ACTION_WIDGET_CREATE);
        filter.addAction("com.zentavio.lowidget.ACTION_FREE_STYLE_WIDGET_CREATE");
        filter.addAction("action_clock_view_update");
        launcher.registerReceiver(receiver, filter);
        loadWidgets();
        // The panel slides in; page layouts wait until it is in place.
        layoutDeferred = true;
        setTranslationY(getResources().getDimension(R.dimen.edit_mode_panel_height));
        animate().translationY(0f).setDuration(SLIDE_DURATION).withEndAction(new Runnable() {
            @Override
            public void run() {
                layoutDeferred = false;
                ArrayList<Runnable> layouts = new ArrayList<Runnable>(deferredLayouts);
                deferredLayouts.clear();
                for (Runnable layout : layouts) {
                    layout.run();
                }
            }
        }).start();
    }

    /** Leaves edit mode: loads stop, the receiver goes and the panel is removed. */
    void exit() {
        for (Task task : pendingTasks) {
            task.cancel(false);
        }
        pendingTasks.clear();
        deferredLayouts.clear();
        if (receiver != null) {
            launcher.unregisterReceiver(receiver);
            receiver = null;
        }
        pendingWidget = null;
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (v instanceof PagedViewWidget) {
            addWidget((WidgetItem) v.getTag());
        } else if (id == R.id.edit_mode_folder) {
            addFolder();
        } else if (id == R.id.edit_mode_game_folder) {
            loadGameFolder();
        } else if (id == R.id.edit_mode_color) {
            ColorPickerDialog picker = new ColorPickerDialog(launcher,
                    SettingsPrefs.getWallpaperColor(launcher), false, SettingsPrefs.getWallpaperColor(launcher));
            picker.setDismissOnSelect();
            picker.setMarkSelected();
            picker.setOnColorSelectedListener(new ColorPickCallback(this));
            picker.show();
        } else if (id == R.id.edit_mode_settings) {
            new MaterialDialog.Builder(launcher).title(R.string.edit_mode_settings_title)
                    .content(R.string.edit_mode_settings_content).positiveText(R.string.go_to_settings).negativeText(R.string.cancel)
                    .callback(new LauncherSettingDialogCallback(this)).show();
        } else if (id == R.id.edit_mode_done) {
            launcher.hideEditMode();
        }
    }

    // The widget list

    /** The installed providers, then the launcher's own widgets, in pages of WIDGET_COUNT_X. */
    private void loadWidgets() {
        widgets.clear();
        List<AppWidgetProviderInfo> providers = AppWidgetManager.getInstance(launcher).getInstalledProviders();
        int[] cell = gridSize;
        for (AppWidgetProviderInfo info : providers) {
            // A span covers the widget's minimum size, at least one cell and at most the page.
            int spanX = Math.min(launcher.grid.numColumns, Math.max(1, (info.minWidth + cell[0] - 1) / Math.max(1, cell[0])));
            int spanY = Math.min(launcher.grid.numRows, Math.max(1, (info.minHeight + cell[1] - 1) / Math.max(1, cell[1])));
            widgets.add(new WidgetItem(info, info.loadLabel(launcher.getPackageManager()), spanX, spanY));
        }
        widgets.add(new WidgetItem(WidgetItem.CUSTOM_CLOCK, launcher.getString(R.string.widget_clock),
                R.drawable.widget_preview_custom, 4, 2));
        widgets.add(new WidgetItem(WidgetItem.CUSTOM_SEARCH, launcher.getString(R.string.widget_search),
                R.drawable.widget_preview_custom, 4, 1));
        widgets.add(new WidgetItem(WidgetItem.CUSTOM_APP_SEARCH, launcher.getString(R.string.widget_app_search),
                R.drawable.widget_preview_custom, 4, 1));
        widgets.add(new WidgetItem(WidgetItem.CUSTOM_MEMORY_BOOST, launcher.getString(R.string.widget_memory_boost),
                R.drawable.widget_preview_custom, 2, 1));
        widgets.add(new WidgetItem(WidgetItem.CUSTOM_CLEARING, launcher.getString(R.string.widget_clearing),
                R.drawable.widget_preview_custom, 1, 1));
        widgets.add(new WidgetItem(WidgetItem.CUSTOM_NATIVE_AD, launcher.getString(R.string.widget_native_ad),
                R.drawable.widget_preview_custom, 4, 1));
        pages.removeAllViews();
        int pageCount = (widgets.size() + WIDGET_COUNT_X - 1) / WIDGET_COUNT_X;
        for (int page = 0; page < pageCount; page++) {
            syncWidgetPage(page, page == 0);
        }
    }

    /** Adds the tiles of a page; their previews load once the page is laid out. */
    private void syncWidgetPage(int page, boolean immediate) {
        PagedContainer container = new PagedContainer(launcher, WIDGET_COUNT_X);
        pages.addView(container);
        ArrayList items = new ArrayList();
        for (int i = page * WIDGET_COUNT_X; i < Math.min((page + 1) * WIDGET_COUNT_X, widgets.size()); i++) {
            items.add(widgets.get(i));
            PagedViewWidget tile = (PagedViewWidget) LayoutInflater.from(launcher)
                    .inflate(R.layout.edit_mode_widget, container, false);
            tile.applyFromWidgetItem(widgets.get(i));
            tile.setOnClickListener(this);
            container.addView(tile);
        }
        int cellWidth = getResources().getDimensionPixelSize(R.dimen.edit_mode_cell_width);
        int cellHeight = getResources().getDimensionPixelSize(R.dimen.edit_mode_cell_height);
        container.setLayoutRunnable(new DelayedLayoutRunnable(this, cellWidth, cellHeight, container, immediate, page, items));
    }

    /** Loads the previews of a page's items on the task's thread. */
    static void runLoadTask(EditModePagedView view, Task task, TaskCallback result) {
        for (int i = 0; i < result.items.size(); i++) {
            if (task != null && task.isCancelled()) {
                return;
            }
            result.previews.add(result.gridHelper.generatePreview((WidgetItem) result.items.get(i)));
        }
    }

    /** Shows a page's loaded previews on its tiles. */
    static void finishTask(EditModePagedView view, TaskCallback result) {
        PagedContainer container = (PagedContainer) view.pages.getChildAt(result.page);
        if (container != null) {
            int count = Math.min(container.getChildCount(), result.previews.size());
            for (int i = 0; i < count; i++) {
                ((PagedViewWidget) container.getChildAt(i)).applyPreview(result.previews.get(i));
            }
        }
        // The tiles keep the bitmaps; the result only lets go of them.
        result.finish(false);
    }

    /** Starts the background load of a page's previews; later pages wait longer. */
    static void loadPagePreviews(EditModePagedView view, int page, ArrayList items, int maxWidth, int maxHeight) {
        TaskCallback result = new TaskCallback(page, items, maxWidth, maxHeight,
                new DelayedTaskCallback(view, page * PAGE_LOAD_DELAY), new TaskRemoveCallback(view), view.gridHelper);
        Task task = new Task(page);
        view.pendingTasks.add(task);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, result);
    }

    // Adding to the home screen

    private void addWidget(WidgetItem item) {
        if (item.info == null) {
            // The launcher's own widgets need no setup: they are placed at once.
            bindPendingWidget(this, AppItemInfo.CONTAINER_DESKTOP, new PendingWidgetInfo(item), null);
        } else {
            addSystemWidget(item);
        }
    }

    /**
     * Binds a widget id to the provider and places the widget on a free cell of the current page.
     * A provider with a setup screen runs it first: the Launcher's onActivityResult then posts the
     * WidgetRestoreTask that places it.
     */
    private void addSystemWidget(WidgetItem item) {
        widgetState = 0;
        new WidgetBindRunnable(this, null, item).run();
        int[] cell = new int[2];
        if (widgetState != 1) {
            releaseWidgetId();
            showDialog(R.string.edit_mode_widget_refused, new EditModeConfirmDialogCallback(this));
            return;
        }
        if (!currentPage().findVacantCell(cell, item.spanX, item.spanY)) {
            releaseWidgetId();
            showDialog(R.string.edit_mode_no_room, new EditModeEmptyDialogCallback(this));
            return;
        }
        launcher.pendingAddInfo.container = AppItemInfo.CONTAINER_DESKTOP;
        launcher.pendingAddInfo.screen = currentScreen();
        launcher.pendingAddInfo.cellX = cell[0];
        launcher.pendingAddInfo.cellY = cell[1];
        launcher.pendingAddInfo.spanX = item.spanX;
        launcher.pendingAddInfo.spanY = item.spanY;
        launcher.pendingWidgetInfo = new PendingWidgetInfo(item);
        if (item.info.configure != null) {
            Intent configure = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
                    .setComponent(item.info.configure).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            if (!ActivityUtils.startChooser(launcher, configure, Launcher.REQUEST_CREATE_APPWIDGET)) {
                releaseWidgetId();
            }
            return;
        }
        new WidgetViewCreateRunnable(this, item.info, item).run();
        new WidgetRestoreTask(launcher, appWidgetId, item.hostView, Activity.RESULT_OK).run();
    }

    /** Frees the widget id on a worker thread: the host writes it to disk. */
    private void releaseWidgetId() {
        new LauncherWorkerThread(launcher, "deleteAppWidgetId", new ItemHolder(appWidgetId)).start();
        appWidgetId = -1;
    }

    /**
     * Places one of the launcher's own widgets on a free cell of the current page and stores it;
     * a drop gives its span as size. False when the page has no room.
     */
    static boolean bindPendingWidget(EditModePagedView view, long container, PendingWidgetInfo info, int[] size) {
        if (size != null) {
            info.spanX = size[0];
            info.spanY = size[1];
        }
        int[] cell = new int[2];
        if (!view.currentPage().findVacantCell(cell, info.spanX, info.spanY)) {
            view.showDialog(R.string.edit_mode_no_room, new EditModeEmptyDialogCallback(view));
            return false;
        }
        LauncherModel.WidgetItemInfo item = new LauncherModel.WidgetItemInfo(info.customType);
        item.itemType = AppItemInfo.ITEM_TYPE_CUSTOM_WIDGET;
        item.spanX = info.spanX;
        item.spanY = info.spanY;
        LauncherModel.addItemToDatabase(view.launcher, item, container, view.currentScreen(), cell[0], cell[1]);
        view.launcher.bindItem(item);
        return true;
    }

    /** The view of one of the launcher's own widgets, by its kind; null for an unknown kind. */
    static View createCustomWidget(Context context, int customType) {
        switch (customType) {
            case WidgetItem.CUSTOM_CLOCK:
                return new ClockWidgetView(context);
            case WidgetItem.CUSTOM_SEARCH:
                return new SearchWidgetView(context, true);
            case WidgetItem.CUSTOM_APP_SEARCH:
                return new SearchWidgetView(context, false);
            case WidgetItem.CUSTOM_MEMORY_BOOST:
                return new MemoryBoostWidget(context);
            case WidgetItem.CUSTOM_CLEARING:
                return new ClearingWidget(context);
            case WidgetItem.CUSTOM_NATIVE_AD:
                return new NativeAdWidget(context);
            default:
                return null;
        }
    }

    /** A new empty folder on a free cell of the current page; the first time, its intro. */
    private void addFolder() {
        if (!preferences.getBoolean("KEY_EVER_INTRO_SUPER_FOLDER", false)) {
            showIntro(R.string.edit_mode_folder_intro_title, R.string.edit_mode_folder_intro_content,
                    new IntroSuperFolderDialogCallback(this, preferences));
        }
        FolderInfo folder = newFolder(R.string.drawer_folder_default_name);
        if (folder != null) {
            launcher.bindItem(folder);
        }
    }

    /** The game folder: the first time its intro, then the allowed apps (the games) are looked up. */
    private void loadGameFolder() {
        if (!preferences.getBoolean("KEY_EVER_INTRO_GAMEBOOST_FOLDER", false)) {
            showIntro(R.string.edit_mode_game_folder_intro_title, R.string.edit_mode_game_folder_intro_content,
                    new GameBoostIntroDialogCallback(this, preferences));
        }
        appList = new ArrayList(launcher.getModel().allAppsList.apps);
        ProgressDialog dialog = ProgressDialog.show(launcher, null, launcher.getString(R.string.edit_mode_loading_games), true);
        new LoadAllowedAppsTask(this, dialog).execute();
    }

    /** The apps LoadAllowedAppsTask allowed go into a new folder on the current page. */
    void addGameFolder(ArrayList components) {
        if (components.isEmpty()) {
            showDialog(R.string.edit_mode_no_games, new EditModeDialogCallback(this));
            return;
        }
        FolderInfo folder = newFolder(R.string.edit_mode_game_folder_name);
        if (folder != null) {
            launcher.updateFolder(folder, components, false);
            launcher.bindItem(folder);
        }
    }

    /** A new folder stored on a free cell of the current page; null when the page has no room. */
    private FolderInfo newFolder(int titleRes) {
        int[] cell = new int[2];
        if (!currentPage().findVacantCell(cell, 1, 1)) {
            showDialog(R.string.edit_mode_no_room, new EditModeEmptyDialogCallback(this));
            return null;
        }
        FolderInfo folder = new FolderInfo();
        folder.title = launcher.getText(titleRes);
        LauncherModel.addItemToDatabase(launcher, folder, AppItemInfo.CONTAINER_DESKTOP, currentScreen(), cell[0], cell[1]);
        return folder;
    }

    private void showIntro(int titleRes, int contentRes, MaterialDialog.ButtonCallback callback) {
        new MaterialDialog.Builder(launcher).title(titleRes).content(contentRes).positiveText(R.string.edit_mode_got_it).callback(callback).show();
    }

    private void showDialog(int messageRes, MaterialDialog.ButtonCallback callback) {
        new MaterialDialog.Builder(launcher).content(messageRes).positiveText(android.R.string.ok).callback(callback).show();
    }

    private int currentScreen() {
        return launcher.workspace.getCurrentPage();
    }

    private CellLayout currentPage() {
        return (CellLayout) launcher.workspace.getChildAt(currentScreen());
    }
}
