package com.zentavio.launcher;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zentavio.launcher.group.GroupRepository;
import com.zentavio.launcher.locker.UnlockPatternActivity;
import com.zentavio.launcher.setting.prefs.SettingsPrefs;
import com.zentavio.launcher.widget.PendingWidgetInfo;
import com.zentavio.nicewidget.weather.WeatherInfo;
import com.zentavio.slidingmenu.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The home screen: the workspace of pages and the hotseat inside a drag layer, the app drawer over
 * them, and the menu with the settings, setup and transition-effect buttons.
 */
public class Launcher extends BaseActivity implements View.OnClickListener, View.OnLongClickListener,
        SharedPreferences.OnSharedPreferenceChangeListener {
    static final int STATE_WORKSPACE = 1;
    static final int STATE_APPS_CUSTOMIZE = 2;
    static final int STATE_EDIT = 3;
    static final int STATE_APPS_CUSTOMIZE_SPRING_LOADED = 4;

    static final int REQUEST_CREATE_APPWIDGET = 5;
    static final int REQUEST_BIND_APPWIDGET = 11;
    /** The drawer's hidden-apps pattern check (AppsCustomizeTabHost starts it). */
    static final int REQUEST_UNLOCK_HIDDEN_APPS = 1101;
    private static final int APPWIDGET_HOST_ID = 1024;
    /** Milliseconds after which drag mode is left once a widget's setup has returned. */
    private static final int EXIT_DRAG_MODE_DELAY = 300;
    private static final int DRAWER_ANIMATION_DURATION = 300;
    /** The drawer's size when its zoom opening starts. */
    private static final float DRAWER_ZOOM_START = 0.5f;

    /** Delay of the launcher buttons' actions after the tap, in ms. */
    static int clickDelay = 150;
    /** Delay of the memory-clean animation after the tap, in ms. */
    public static int animationDelay = 300;
    /** While set, the sidebar swallows every touch. */
    public static boolean touchBlocked;
    public static Point screenSize;
    /** Whether the window draws under a translucent status bar (top) or navigation bar (bottom). */
    static boolean sTopPaddingEnabled;
    static boolean sBottomPaddingEnabled;
    /** Cleared while the drawer animates, so a tab change waits for the animation. */
    static boolean sTabChangeAllowed = true;
    static boolean sTabSwitching;
    /** Shadow colour of the item titles. */
    static int titleColor;
    /** Whether the workspace has more rows than the default four. */
    static boolean largeWorkspace;
    static String missedCallApp;
    static int missedCallCount;
    static String unreadSmsApp;
    static int unreadSmsCount;
    static boolean themeIconChanged;
    static boolean appPicksIconChanged;
    static ArrayList appGroups;
    static boolean groupsChanged;

    LauncherModel model;
    IconCache iconCache;
    DeviceGrid grid;
    Workspace workspace;
    CellLayout hotseat;
    HotseatPageIndicator pageIndicator;
    View launcherView;
    AppsCustomizeTabHost groupsView;
    AppsCustomizePagedView appsCustomizeView;
    ViewGroup drawerAdView;
    /** The app search over a given list of apps (showAppsList); created when first shown. */
    AppsSearchView appsSearchView;
    boolean scaleIcons = true;
    int currentState = STATE_WORKSPACE;
    boolean customWidgetMode;
    boolean kidZoneActive;
    ArrayList<Integer> gestureWidgetIds = new ArrayList<Integer>();
    int[] pendingWidgetCell;
    /** Where the widget being added goes (container, screen and cell). */
    AppItemInfo pendingAddInfo = new AppItemInfo();
    PendingWidgetInfo pendingWidgetInfo;
    EditModePagedView editModeView;
    /** The icon dialog open, if any; it gets the results of its pickers. */
    IconDialog iconDialog;
    WeatherInfo weatherInfo;
    Handler statsHandler;
    Runnable statsRunnable;
    /** The apps started while the launcher shows; on stop they join today's stored count. */
    LauncherStateCounter openCounter;

    private DragLayer dragLayer;
    private LauncherDragController dragController;
    private AppWidgetHost appWidgetHost;
    private LauncherActionReceiver actionReceiver;
    private View menuPanel;
    private View transitionPicker;
    private View workspaceCling;
    private TextView weatherView;
    private final Handler handler = new Handler();

    public Launcher() {
        super(R.string.app_name);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppComponent appComponent = AppComponent.getInstance();
        model = appComponent.getModel();
        iconCache = model.iconCache;
        grid = appComponent.getGrid();
        largeWorkspace = grid.numRows > 4;
        Point size = new Point();
        getWindowManager().getDefaultDisplay().getSize(size);
        screenSize = size;
        int windowFlags = getWindow().getAttributes().flags;
        sTopPaddingEnabled = (windowFlags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0;
        sBottomPaddingEnabled = (windowFlags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION) != 0;
        titleColor = SettingsPrefs.isLabelShadowEnabled(this) ? getResources().getColor(R.color.title_shadow) : 0;

        dragController = new LauncherDragController(this);
        appWidgetHost = new AppWidgetHost(this, APPWIDGET_HOST_ID);
        setContentView(R.layout.launcher);
        setupViews();

        model.initialize(this);
        model.loadWorkspace(this);
        model.loadAllApps(this);
        registerReceiver(model, LauncherModel.packageFilter());
        PreferenceManager.getDefaultSharedPreferences(this).registerOnSharedPreferenceChangeListener(this);

        actionReceiver = new LauncherActionReceiver(this);
        registerReceiver(actionReceiver, actionFilter(getPackageName()));
        statsHandler = new Handler();
        statsRunnable = new DailyStatsRunnable(this);
        openCounter = new LauncherStateCounter(this);
        handler.post(new LauncherStartTask(this));
    }

    /** The actions LauncherActionReceiver handles. */
    static IntentFilter actionFilter(String packageName) {
        IntentFilter filter = new IntentFilter();
        String[] actions = {"com.zentavio.ACTION_DRAWER_ADD_FOLDER_EVENT", "com.zentavio.ACTION_TOUCHER_ADD_FAVORITE_APPS",
                "com.zentavio.ACTION_TOUCHER_CHANGE_BRIGHTNESS", "com.zentavio.ACTION_TOUCHER_BY_UPDATA_BRIGHTNESS",
                "com.zentavio.ACTION_HIDE_APPS_CHANGE", Intent.ACTION_WALLPAPER_CHANGED,
                "com.zentavio.ACTION_GESTURE_COVER_WIDGET_EVENT", "com.zentavio.ACTION_ADD_CUSTOM_WIDGET_EVENT",
                "com.zentavio.ACTION_SCREEN_SHOT_MYACTIVITY_EVENT", "com.zentavio.ACTION_APPLY_THEME",
                "com.zentavio.ACTION_KIDZONE_ACTIVITY", "com.zentavio.ACTION_KIDZONE_FINISH",
                "com.zentavio.ACTION_UNLOCK_GUEST_MODE", "com.zentavio.ACTION_HIDE_LAUNCHER_VIEW",
                "com.zentavio.ACTION_ACTIVITY_BATTERY_SAVER", "com.zentavio.ACTION_UPDATE_UNREAD",
                "com.zentavio.ACTION_UNREAD_UPDATE_APP", "com.zentavio.ACTION_LO_THEME_ICON_CHANGE",
                packageName + ".ACTION_PICKS_ICON_CHANGE", "com.zentavio.ACTION_LOTOOL_SELECT",
                "com.zentavio.ACTION_GROUPS_CHANGE", "com.zentavio.ACTION_ALL_APPS",
                "com.zentavio.ACTION_SHOW_TEACHING_VIEW", "com.zentavio.ACTION_WEATHER_AUTO_UPDATE",
                "com.zentavio.launcher.UPDATE_DEKSTOP_FB_AD_ACTION", "com.zentavio.UPDATE_DESKTOP_ICON",
                "com.ljh.YEAH_UPDATE_ACTION", "com.max.maxlauncher.ACTION_APPLY_NEW_THEME",
                packageName + ".UPDATE_DESKTOP_DRAWER_AD.ACTION", packageName + ".VERSION_CONTROL_ACTION"};
        for (String action : actions) {
            filter.addAction(action);
        }
        return filter;
    }

    private void setupViews() {
        dragLayer = (DragLayer) findViewById(R.id.drag_layer);
        dragLayer.setup(dragController);
        launcherView = findViewById(R.id.launcher_content);
        workspace = (Workspace) findViewById(R.id.workspace);
        workspace.setup(this);
        hotseat = (CellLayout) findViewById(R.id.hotseat);
        hotseat.setGridSize(grid.numHotseatIcons, 1);
        pageIndicator = (HotseatPageIndicator) findViewById(R.id.page_indicator);
        workspace.setPageIndicator(pageIndicator);
        dragController.addDropTarget((ButtonDropTarget) findViewById(R.id.info_target));

        weatherView = (TextView) findViewById(R.id.weather_view);
        View search = findViewById(R.id.desktop_search);
        search.setOnLongClickListener(new DesktopSearchLongClickListener(this));
        findViewById(R.id.all_apps_button).setOnClickListener(new DelayedClickListener(this));
        findViewById(R.id.menu_button).setOnClickListener(new DelayedMenuClickListener(this));
        menuPanel = findViewById(R.id.menu_panel);
        findViewById(R.id.edit_mode_button).setOnClickListener(this);
        View settings = findViewById(R.id.settings_button);
        settings.setOnClickListener(new DelayedSettingsClickListener(this));
        settings.setOnLongClickListener(new DelayedLongClickListener(this));
        findViewById(R.id.setup_button).setOnClickListener(new DelayedSetupClickListener(this));
        findViewById(R.id.effects_button).setOnClickListener(new DelayedSecondaryClickListener(this));
        setupTransitionPicker();
        workspaceCling = findViewById(R.id.workspace_cling);
        ViewPager teachingPager = (ViewPager) findViewById(R.id.teaching_pager);
        teachingPager.setAdapter(new TeachingPagerAdapter(this));
        teachingPager.addOnPageChangeListener(new PageIndicatorListener(this,
                (ImageView) findViewById(R.id.teaching_indicator_1), (ImageView) findViewById(R.id.teaching_indicator_2)));

        groupsView = (AppsCustomizeTabHost) findViewById(R.id.apps_customize_pane);
        appsCustomizeView = (AppsCustomizePagedView) findViewById(R.id.apps_customize_pane_content);
        drawerAdView = (ViewGroup) findViewById(R.id.drawer_ad_view);
    }

    /**
     * The picker's listeners take a check mark for each of 16 effects; this build offers three
     * (zoom out at index 5, cube in at 6, cube out at 7), the other slots get a detached view.
     */
    private void setupTransitionPicker() {
        transitionPicker = findViewById(R.id.transition_picker);
        View[] checks = new View[16];
        View unused = new View(this);
        for (int i = 0; i < checks.length; i++) {
            checks[i] = unused;
        }
        checks[5] = findViewById(R.id.check_zoom_out);
        checks[6] = findViewById(R.id.check_cube_in);
        checks[7] = findViewById(R.id.check_cube_out);
        findViewById(R.id.transition_zoom_out).setOnClickListener(new ZoomOutClickListener(this, checks[0], checks[1],
                checks[2], checks[3], checks[4], checks[5], checks[6], checks[7], checks[8], checks[9], checks[10],
                checks[11], checks[12], checks[13], checks[14], checks[15]));
        findViewById(R.id.transition_cube_in).setOnClickListener(new CubeInClickListener(this, checks[0], checks[1],
                checks[2], checks[3], checks[4], checks[5], checks[6], checks[7], checks[8], checks[9], checks[10],
                checks[11], checks[12], checks[13], checks[14], checks[15]));
        findViewById(R.id.transition_cube_out).setOnClickListener(new CubeOutClickListener(this, checks[0], checks[1],
                checks[2], checks[3], checks[4], checks[5], checks[6], checks[7], checks[8], checks[9], checks[10],
                checks[11], checks[12], checks[13], checks[14], checks[15]));
        String effect = TransitionEffect.fromSetting(SettingsPrefs.getTransitionEffect(this));
        checks[5].setVisibility("zoom-out".equals(effect) ? View.VISIBLE : View.INVISIBLE);
        checks[6].setVisibility("cube-in".equals(effect) ? View.VISIBLE : View.INVISIBLE);
        checks[7].setVisibility("cube-out".equals(effect) ? View.VISIBLE : View.INVISIBLE);
        if (effect != null) {
            TransitionEffect.apply(workspace, effect);
        }
    }

    /** Deferred start work, posted from onCreate. */
    final void runStartTask() {
        statsHandler.post(statsRunnable);
    }

    @Override
    protected void onStart() {
        super.onStart();
        appWidgetHost.startListening();
    }

    @Override
    protected void onStop() {
        super.onStop();
        appWidgetHost.stopListening();
        SettingsPrefs.setOpenAppTimes(this, SettingsPrefs.getOpenAppTimes(this) + openCounter.count);
        openCounter.count = 0;
    }

    /**
     * The desktop and the dock show the backgrounds chosen in the settings. Back from a screen the
     * drawer opened (e.g. the hidden apps): the drawer shows its apps again.
     */
    @Override
    protected void onResume() {
        super.onResume();
        applyBackgrounds();
        if (currentState == STATE_APPS_CUSTOMIZE) {
            groupsView.onHostShown();
        }
    }

    @Override
    protected void onDestroy() {
        hideEditMode();
        handler.removeCallbacksAndMessages(null);
        statsHandler.removeCallbacks(statsRunnable);
        unregisterReceiver(actionReceiver);
        unregisterReceiver(model);
        PreferenceManager.getDefaultSharedPreferences(this).unregisterOnSharedPreferenceChangeListener(this);
        model.initialize(null);
        super.onDestroy();
    }

    /**
     * Home pressed while the launcher shows: menus and the drawer close and the workspace goes
     * back to its default page; the toolbar's all-apps start opens the drawer instead.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        prepareHideLauncherView();
        if (intent.getBooleanExtra("EXTRA_IS_START_ALL_APPS", false)) {
            showAppsCustomize(true, TabType.Applications, false);
        } else {
            groupsView.requestReset();
            handler.post(new WorkspaceResetTask(this));
        }
    }

    @Override
    public void onBackPressed() {
        if (appsSearchView != null && appsSearchView.getVisibility() == View.VISIBLE) {
            appsSearchView.setVisibility(View.GONE);
        } else if (transitionPicker.getVisibility() == View.VISIBLE) {
            transitionPicker.setVisibility(View.GONE);
        } else if (menuPanel.getVisibility() == View.VISIBLE) {
            menuPanel.setVisibility(View.GONE);
        } else if (currentState == STATE_APPS_CUSTOMIZE) {
            showWorkspace(true);
        } else if (currentState == STATE_EDIT) {
            hideEditMode();
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            performDelayedMenuClick();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    // Binding what the model loaded

    /** Puts the stored items on their pages, cells and hotseat slots. */
    void bindItems(List<AppItemInfo> items) {
        workspace.removeAllPages();
        hotseat.getItems().removeAllViews();
        int pages = DeviceGrid.NUM_PAGES;
        for (AppItemInfo item : items) {
            if (item.container == AppItemInfo.CONTAINER_DESKTOP) {
                pages = Math.max(pages, (int) item.screen + 1);
            }
        }
        for (int i = 0; i < pages; i++) {
            workspace.addPage();
        }
        for (AppItemInfo item : items) {
            bindItem(item);
        }
        workspace.updatePageIndicator();
    }

    /** Adds one item's view to its page or to the hotseat; items of other containers have none here. */
    void bindItem(AppItemInfo item) {
        CellLayout layout;
        if (item.container == AppItemInfo.CONTAINER_HOTSEAT) {
            layout = hotseat;
        } else if (item.container == AppItemInfo.CONTAINER_DESKTOP) {
            while (workspace.getChildCount() <= item.screen) {
                workspace.addPage();
            }
            layout = (CellLayout) workspace.getChildAt((int) item.screen);
        } else {
            return;
        }
        View view = createItemView(item, layout);
        if (view != null) {
            layout.addViewToCellLayout(view, -1, (int) item.id,
                    new CellLayout.LayoutParams(item.cellX, item.cellY, item.spanX, item.spanY), true);
        }
    }

    private View createItemView(AppItemInfo item, ViewGroup parent) {
        if (item instanceof ShortcutHolder) {
            BubbleTextView view = (BubbleTextView) LayoutInflater.from(this).inflate(R.layout.application, parent, false);
            view.applyFromShortcutInfo((ShortcutHolder) item, iconCache);
            workspace.applyDesktopLabel(view);
            view.setOnClickListener(this);
            view.setOnLongClickListener(this);
            return view;
        }
        if (item instanceof FolderInfo) {
            FolderIcon icon = FolderIcon.createFromInfo(R.layout.folder_icon, this, parent, (FolderInfo) item);
            icon.setOnLongClickListener(this);
            workspace.applyDesktopLabel(icon);
            return icon;
        }
        if (item.itemType == AppItemInfo.ITEM_TYPE_CUSTOM_WIDGET && item instanceof LauncherModel.WidgetItemInfo) {
            View widget = EditModePagedView.createCustomWidget(this, ((LauncherModel.WidgetItemInfo) item).appWidgetId);
            if (widget != null) {
                widget.setTag(item);
                widget.setOnLongClickListener(this);
            }
            return widget;
        }
        if (item.itemType == AppItemInfo.ITEM_TYPE_APPWIDGET && item instanceof LauncherModel.WidgetItemInfo) {
            int appWidgetId = ((LauncherModel.WidgetItemInfo) item).appWidgetId;
            AppWidgetProviderInfo info = AppWidgetManager.getInstance(this).getAppWidgetInfo(appWidgetId);
            if (info == null) {
                return null;
            }
            AppWidgetHostView hostView = appWidgetHost.createView(this, appWidgetId, info);
            hostView.setTag(item);
            hostView.setOnLongClickListener(this);
            return hostView;
        }
        return null;
    }

    /** The drawer gets the loaded apps. */
    void bindAllApps(ArrayList apps) {
        if (appsCustomizeView != null) {
            appsCustomizeView.setApps(new ArrayList(apps));
        }
    }

    /** Installed, updated or removed apps: the drawer and the home screen's shortcuts follow. */
    void bindAppsChanged(ArrayList added, ArrayList updated, ArrayList removed) {
        if (appsCustomizeView != null) {
            appsCustomizeView.setApps(new ArrayList(model.allAppsList.apps));
        }
        if (!removed.isEmpty()) {
            ArrayList<ComponentName> components = new ArrayList<ComponentName>();
            for (Object app : removed) {
                components.add(((AppInfo) app).componentName);
            }
            workspace.removeItemsByComponent(components, this);
            removeHotseatItems(components);
        }
        if (!updated.isEmpty()) {
            workspace.refreshShortcuts(iconCache);
            refreshHotseat();
        }
    }

    private void removeHotseatItems(ArrayList<ComponentName> components) {
        ViewGroup items = hotseat.getItems();
        for (int i = items.getChildCount() - 1; i >= 0; i--) {
            Object tag = items.getChildAt(i).getTag();
            if (tag instanceof ShortcutHolder && ((ShortcutHolder) tag).intent != null
                    && components.contains(((ShortcutHolder) tag).intent.getComponent())) {
                LauncherModel.deleteItemFromDatabase(this, (ShortcutHolder) tag);
                items.removeViewAt(i);
            }
        }
    }

    private void refreshHotseat() {
        ViewGroup items = hotseat.getItems();
        for (int i = 0; i < items.getChildCount(); i++) {
            View child = items.getChildAt(i);
            if (child instanceof BubbleTextView && child.getTag() instanceof ShortcutHolder) {
                Workspace.refreshShortcut((BubbleTextView) child, iconCache);
            }
        }
    }

    // Clicks

    @Override
    public void onClick(View v) {
        if (v.getParent() instanceof ViewPager) {
            // A tap on a page of the teaching view closes it.
            dismissWorkspaceCling(v);
            return;
        }
        if (v.getId() == R.id.edit_mode_button) {
            menuPanel.setVisibility(View.GONE);
            showEditMode();
            return;
        }
        Object tag = v.getTag();
        if (currentState == STATE_EDIT && tag instanceof AppItemInfo) {
            // In edit mode a tap on an item edits its title and icon.
            iconDialog = new IconDialog(this, v, (AppItemInfo) tag);
            iconDialog.show();
            return;
        }
        if (tag instanceof ShortcutHolder) {
            startActivitySafely(v, ((ShortcutHolder) tag).intent, tag);
        } else if (tag instanceof AppInfo) {
            startActivitySafely(v, ((AppInfo) tag).intent, tag);
        }
        if (v instanceof FolderIcon) {
            ((FolderIcon) v).folder.open();
            SettingsPrefs.setOpenFolderNumber(this, SettingsPrefs.getOpenFolderNumber(this) + 1);
        }
    }

    /**
     * A long-press on an item drags it, unless the settings lock the layout; on an empty part of a
     * page it opens edit mode.
     */
    @Override
    public boolean onLongClick(View v) {
        if (currentState != STATE_WORKSPACE) {
            return false;
        }
        if (v instanceof CellLayout) {
            showEditMode();
            return true;
        }
        return v.getTag() instanceof AppItemInfo && !SettingsPrefs.getBoolean(this, SettingsPrefs.KEY_LOCK_LAYOUT)
                && workspace.startDrag(v);
    }

    /** Starts the activity; tells the user when it cannot be started. */
    boolean startActivitySafely(View v, Intent intent, Object tag) {
        if (intent == null) {
            return false;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (v != null) {
            int[] pos = new int[2];
            v.getLocationOnScreen(pos);
            intent.setSourceBounds(new Rect(pos[0], pos[1], pos[0] + v.getWidth(), pos[1] + v.getHeight()));
        }
        try {
            startActivity(intent);
            countAppOpen(intent.getComponent());
            return true;
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
        } catch (SecurityException e) {
            Toast.makeText(this, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
        }
        return false;
    }

    /** Today's usage counters (DailyStatsRunnable resets them): each app counts once among the opened apps. */
    private void countAppOpen(ComponentName component) {
        openCounter.count++;
        String opened = SettingsPrefs.getString(this, SettingsPrefs.KEY_OPENED_APPS);
        if (component != null && !(";" + opened).contains(";" + component.getPackageName() + ";")) {
            SettingsPrefs.setOpenedApps(this, opened + component.getPackageName() + ";");
            SettingsPrefs.setOpenAppNumber(this, SettingsPrefs.getOpenAppNumber(this) + 1);
        }
    }

    /**
     * Starts a shortcut's target from a launcher widget, with the bounds of the cell it sits in
     * on the given page.
     */
    public static boolean launchTarget(Context context, Intent target, int[] cell, int[] span, long screenId) {
        AppComponent appComponent = AppComponent.getInstance();
        if (appComponent != null && cell != null && span != null) {
            DeviceProfile profile = appComponent.getGrid().getDeviceProfile();
            int left = cell[0] * profile.cellWidth;
            int top = cell[1] * profile.cellHeight;
            target.setSourceBounds(new Rect(left, top, left + span[0] * profile.cellWidth,
                    top + span[1] * profile.cellHeight));
        }
        target.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(target);
            return true;
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    /** Starts the launcher afresh, in a new task, so changed settings apply. */
    static void restartLauncher(Context context) {
        Intent intent = new Intent(context, Launcher.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    // The launcher's buttons

    /** The all-apps button: opens the drawer. */
    final void performDelayedClick() {
        showAppsCustomize(true, TabType.Applications, false);
    }

    /** The menu button (and the menu key): shows or hides the launcher menu. */
    final void performDelayedMenuClick() {
        boolean show = menuPanel.getVisibility() != View.VISIBLE;
        menuPanel.setVisibility(show ? View.VISIBLE : View.GONE);
        if (!show) {
            transitionPicker.setVisibility(View.GONE);
        }
    }

    /** The menu's effects button: shows the transition-effect picker. */
    final void performDelayedSecondaryClick() {
        menuPanel.setVisibility(View.GONE);
        transitionPicker.setVisibility(View.VISIBLE);
    }

    /** An effect was picked: the picker closes. */
    final void onTransitionEffectSelected() {
        transitionPicker.setVisibility(View.GONE);
    }

    // Drawer

    /** Opens the drawer on the given tab, on its first page when resetPage is set. */
    void showAppsCustomize(boolean animated, TabType tab, boolean resetPage) {
        menuPanel.setVisibility(View.GONE);
        currentState = STATE_APPS_CUSTOMIZE;
        if (groupsView == null) {
            return;
        }
        groupsView.setActiveTab(tab);
        if (resetPage) {
            appsCustomizeView.setCurrentPage(0, 0, false);
        }
        groupsView.updateRulerVisibility(tab);
        groupsView.updateAppsVisibility(tab);
        groupsView.onLauncherWillShow(this, animated);
        groupsView.setVisibility(View.VISIBLE);
        if (animated) {
            animateDrawerOpening();
        }
        drawerAdView.setVisibility(View.VISIBLE);
        groupsView.onLauncherShown(this, animated, false);
        groupsView.onLauncherHidden(this, animated, false);
    }

    /**
     * The drawer opens with the animation of its style: a circular reveal from the all-apps button,
     * a zoom, or a slide up; the "Opening animation" option, not offered with the slide up, turns the
     * other two off.
     */
    private void animateDrawerOpening() {
        String style = SettingsPrefs.getDrawerStyle(this);
        Animator animator;
        if ("SlideUp".equals(style)) {
            animator = ObjectAnimator.ofFloat(groupsView, View.TRANSLATION_Y, groupsView.getHeight(), 0);
        } else if (!SettingsPrefs.isDrawerAnimationEnabled(this)) {
            return;
        } else if ("Zoom".equals(style)) {
            animator = ObjectAnimator.ofPropertyValuesHolder(groupsView,
                    PropertyValuesHolder.ofFloat(View.SCALE_X, DRAWER_ZOOM_START, 1f),
                    PropertyValuesHolder.ofFloat(View.SCALE_Y, DRAWER_ZOOM_START, 1f));
        } else {
            View button = findViewById(R.id.all_apps_button);
            int[] center = {button.getWidth() / 2, button.getHeight() / 2};
            dragLayer.getDescendantCoordRelativeToSelf(button, center);
            animator = ViewAnimationUtils.createCircularReveal(groupsView, center[0], center[1], 0,
                    (float) Math.hypot(groupsView.getWidth(), groupsView.getHeight()));
        }
        animator.setDuration(DRAWER_ANIMATION_DURATION);
        animator.start();
    }

    /** Shows the app search over the given apps (the search bar widget's button); back closes it. */
    public void showAppsList(List apps) {
        if (appsSearchView == null) {
            appsSearchView = (AppsSearchView) getLayoutInflater().inflate(R.layout.apps_search_view, dragLayer, false);
            dragLayer.addView(appsSearchView);
        }
        appsSearchView.setApps(apps);
        appsSearchView.setVisibility(View.VISIBLE);
    }

    /** Closes the drawer. */
    void showWorkspace(boolean animated) {
        currentState = STATE_WORKSPACE;
        if (groupsView != null && groupsView.getVisibility() == View.VISIBLE) {
            groupsView.onLauncherShown(this, animated, true);
            groupsView.setVisibility(View.GONE);
            drawerAdView.setVisibility(View.GONE);
            groupsView.onLauncherHidden(this, animated, true);
        }
    }

    /** Loads the installed apps again and hands them to the drawer. */
    void reloadAllApps() {
        model.loadAllApps(this);
    }

    // Teaching view (cling)

    void showTeachingView() {
        workspaceCling.setVisibility(View.VISIBLE);
    }

    void dismissWorkspaceCling(View v) {
        workspaceCling.setVisibility(View.GONE);
    }

    // Drag and drop

    public DragLayer getDragLayer() {
        return dragLayer;
    }

    LauncherDragController getDragController() {
        return dragController;
    }

    /** A drag from the drawer: the drawer closes so the item can be dropped on the home screen. */
    void enterSpringLoadedDragMode() {
        showWorkspace(false);
        currentState = STATE_APPS_CUSTOMIZE_SPRING_LOADED;
    }

    /** Leaves drag mode after a short delay (a drag from the drawer ended, a widget's setup returned). */
    void exitDragModeDelayed(final boolean success, boolean animated) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                customWidgetMode = false;
                if (currentState == STATE_APPS_CUSTOMIZE_SPRING_LOADED) {
                    currentState = STATE_WORKSPACE;
                }
                workspace.exitDragMode();
            }
        }, EXIT_DRAG_MODE_DELAY);
    }

    // Widgets

    AppWidgetHost getAppWidgetHost() {
        return appWidgetHost;
    }

    /** The next widget added comes from the custom-widget broadcast. */
    void prepareCustomWidget() {
        customWidgetMode = true;
    }

    /** Adds a widget of the provider at the cell; its setup screen runs first when it has one. */
    void addAppWidget(PendingWidgetInfo info, long container, long screen, int[] cell, int[] span) {
        pendingAddInfo.container = container;
        pendingAddInfo.screen = screen;
        pendingAddInfo.cellX = cell[0];
        pendingAddInfo.cellY = cell[1];
        pendingAddInfo.spanX = span[0];
        pendingAddInfo.spanY = span[1];
        pendingWidgetInfo = info;
        int appWidgetId = appWidgetHost.allocateAppWidgetId();
        if (AppWidgetManager.getInstance(this).bindAppWidgetIdIfAllowed(appWidgetId, info.componentName)) {
            configureOrBindWidget(appWidgetId);
        } else {
            // The user is asked to let the launcher bind widgets of this provider.
            Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_BIND);
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_PROVIDER, info.componentName);
            startActivityForResult(intent, REQUEST_BIND_APPWIDGET);
        }
    }

    /** Runs the provider's setup screen when it has one, or places the bound widget at once. */
    private void configureOrBindWidget(int appWidgetId) {
        if (pendingWidgetInfo.info != null && pendingWidgetInfo.info.configure != null) {
            Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE);
            intent.setComponent(pendingWidgetInfo.info.configure);
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            startActivityForResult(intent, REQUEST_CREATE_APPWIDGET);
        } else {
            handler.post(new WidgetRestoreTask(this, appWidgetId, null, RESULT_OK));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        int appWidgetId = data != null ? data.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1) : -1;
        if (requestCode == REQUEST_BIND_APPWIDGET || requestCode == REQUEST_CREATE_APPWIDGET) {
            if (resultCode == RESULT_OK && appWidgetId != -1) {
                if (requestCode == REQUEST_BIND_APPWIDGET) {
                    configureOrBindWidget(appWidgetId);
                } else {
                    handler.post(new WidgetRestoreTask(this, appWidgetId, null, resultCode));
                }
            } else {
                if (appWidgetId != -1) {
                    appWidgetHost.deleteAppWidgetId(appWidgetId);
                }
                handler.post(new LauncherVisibilityTask(this, resultCode));
            }
        } else if ((requestCode == IconDialog.REQUEST_PICK_IMAGE || requestCode == IconDialog.REQUEST_PICK_THEME_ICON)
                && iconDialog != null) {
            iconDialog.onActivityResult(requestCode, resultCode, data);
        } else if (requestCode == AppsCustomizeTabHost.REQUEST_SHOW_HIDDEN_APPS) {
            // The hidden apps may have changed.
            reloadAllApps();
        } else if (resultCode == RESULT_OK && requestCode == REQUEST_UNLOCK_HIDDEN_APPS
                && groupsView != null) {
            groupsView.hideAndShowActivity();
        } else if (resultCode == RESULT_OK && (requestCode == UnlockPatternActivity.REQUEST_GUEST_PATTERN
                || requestCode == UnlockPatternActivity.REQUEST_GUEST_PASSWORD)) {
            exitGuestMode();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /** Places a bound widget at the pending position and stores it. */
    static void bindWidget(Launcher launcher, int appWidgetId, long screen, int cellX, AppWidgetHostView hostView,
            PendingWidgetInfo info) {
        LauncherModel.WidgetItemInfo item = new LauncherModel.WidgetItemInfo(appWidgetId);
        item.spanX = launcher.pendingAddInfo.spanX;
        item.spanY = launcher.pendingAddInfo.spanY;
        LauncherModel.addItemToDatabase(launcher, item, launcher.pendingAddInfo.container, screen, cellX,
                launcher.pendingAddInfo.cellY);
        // The placed widget gets a host view of its own; one shown while it was set up goes.
        if (hostView != null && hostView.getParent() != null) {
            ((ViewGroup) hostView.getParent()).removeView(hostView);
        }
        launcher.bindItem(item);
        launcher.pendingWidgetInfo = null;
    }

    // Broadcast actions (LauncherActionReceiver)

    /** Replaces a folder's contents with the given apps (components or shortcuts) and stores them. */
    void updateFolder(FolderInfo folder, List apps, boolean animate) {
        if (folder == null || apps == null) {
            return;
        }
        for (ShortcutHolder item : new ArrayList<ShortcutHolder>(folder.items)) {
            LauncherModel.deleteItemFromDatabase(this, item);
            folder.remove(item);
        }
        for (int i = 0; i < apps.size(); i++) {
            Object app = apps.get(i);
            ShortcutHolder item = app instanceof ShortcutHolder ? (ShortcutHolder) app
                    : app instanceof ComponentName ? new ShortcutHolder((ComponentName) app, iconCache) : null;
            if (item != null) {
                LauncherModel.addItemToDatabase(this, item, folder.id, 0, i / Folder.MAX_COLUMNS, i % Folder.MAX_COLUMNS);
                folder.add(item);
            }
        }
    }

    /**
     * Icons & labels changed a desktop label setting: the desktop's shortcuts and folders follow it.
     * Edit mode's colour was picked or reset: the backgrounds follow it.
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
        if (SettingsPrefs.KEY_DESKTOP_LABEL_HIDDEN.equals(key) || SettingsPrefs.KEY_DESKTOP_LABEL_COLOR.equals(key)
                || SettingsPrefs.KEY_DESKTOP_LABEL_SCALE.equals(key)) {
            workspace.applyDesktopLabels();
        } else if (SettingsPrefs.KEY_WALLPAPER_COLOR.equals(key)) {
            updateBackground();
            applyBackgrounds();
        }
    }

    private void applyBackgrounds() {
        workspace.setBackgroundDrawable(backgroundOf(SettingsPrefs.KEY_DESKTOP_BACKGROUND));
        ((View) hotseat.getParent()).setBackgroundDrawable(backgroundOf(SettingsPrefs.KEY_DOCK_BACKGROUND));
    }

    /** The wallpaper changed: the item titles are redrawn in the colour set for it. */
    void onWallpaperChanged() {
        int color = SettingsPrefs.getDesktopLabelColor(this);
        workspace.setTextColor(color);
        ViewGroup items = hotseat.getItems();
        for (int i = 0; i < items.getChildCount(); i++) {
            if (items.getChildAt(i) instanceof BubbleTextView) {
                ((BubbleTextView) items.getChildAt(i)).setTextColor(color);
            }
        }
    }

    /** Guest mode is unlocked: the launcher's content, hidden for the guest, shows again. */
    void exitGuestMode() {
        launcherView.setVisibility(View.VISIBLE);
    }

    /** Before the launcher's view is hidden: the drawer, menu and pickers close. */
    void prepareHideLauncherView() {
        menuPanel.setVisibility(View.GONE);
        transitionPicker.setVisibility(View.GONE);
        showWorkspace(false);
    }

    /** Opens the system's battery saver screen. */
    void showBatterySaver() {
        startActivitySafely(null, new Intent(Settings.ACTION_BATTERY_SAVER_SETTINGS), null);
    }

    /** Shows the stored missed-call and unread-message counts on the phone and messages icons. */
    void updateUnreadBadges() {
        updateUnreadApp(missedCallApp);
        updateUnreadApp(unreadSmsApp);
    }

    /** Updates the unread badge of the app (a flattened component). */
    void updateUnreadApp(String component) {
        if (component == null || component.length() == 0) {
            return;
        }
        int count = component.equals(missedCallApp) ? missedCallCount
                : component.equals(unreadSmsApp) ? unreadSmsCount : 0;
        ComponentName name = ComponentName.unflattenFromString(component);
        if (name != null) {
            setBadge(name, count);
        }
    }

    /** Shows or hides the "new" badge of the theme store ("THEME") or the app picks ("APPS") icon. */
    void updateNewIconBadge(boolean show, String which) {
        String target = "THEME".equals(which) ? "com.zentavio.launcher.theme.store.LOStoreTabHostActivity"
                : "APPS".equals(which) ? "com.zentavio.ad.AdAppRecommendActivity" : null;
        if (target != null) {
            setBadge(new ComponentName(getPackageName(), target), show ? 1 : 0);
        }
    }

    private void setBadge(ComponentName component, int count) {
        workspace.setBadge(component, count);
        ViewGroup items = hotseat.getItems();
        for (int i = 0; i < items.getChildCount(); i++) {
            View child = items.getChildAt(i);
            if (child instanceof BubbleTextView && child.getTag() instanceof ShortcutHolder) {
                Intent intent = ((ShortcutHolder) child.getTag()).intent;
                if (intent != null && component.equals(intent.getComponent())) {
                    ((BubbleTextView) child).setBadgeCount(count);
                }
            }
        }
    }

    /** The drawer's app groups as they are stored. */
    ArrayList loadAppGroups() {
        return GroupRepository.getInstance(this).getGroups();
    }

    /** Shows the stored temperature, in the unit it was reported in, on the home screen. */
    void updateWeather(WeatherInfo weather) {
        weatherView.setText(weather != null ? weather.getTemperature() : null);
        weatherView.setVisibility(weather != null ? View.VISIBLE : View.GONE);
    }

    /** The first ad shortcut of the home screen shows the next Facebook ad, as often as the ad policy allows. */
    void updateDesktopFbAd() {
        Cursor c = LauncherModel.queryAdShortcuts(this);
        BubbleTextView icon = c != null && c.moveToFirst() ? workspace.findShortcutById(c.getLong(0)) : null;
        if (c != null) {
            c.close();
        }
        if (icon != null) {
            new AdLoadCallback(this, icon).onAdClicked(null);
        }
    }

    /** The apps the edit mode allowed were loaded. */
    void onAppsLoaded(ArrayList components) {
        if (editModeView != null) {
            editModeView.addGameFolder(components);
        }
    }

    /** Edit mode: the widget list and its buttons over the bottom of the home screen. */
    void showEditMode() {
        // A long-press on an empty part of a page, or the menu's edit-mode button, calls this.
        if (editModeView == null) {
            editModeView = EditModePagedView.create(this);
        }
        editModeView.enter();
        currentState = STATE_EDIT;
    }

    void hideEditMode() {
        if (editModeView != null) {
            editModeView.exit();
        }
        currentState = STATE_WORKSPACE;
    }

    /** The icon dialog is closed: the launcher forgets it. */
    void resetDialogState() {
        iconDialog = null;
    }

    /** Runs a worker thread's job. */
    static void runWorkerTask(Launcher launcher, ItemHolder itemHolder) {
        launcher.getAppWidgetHost().deleteAppWidgetId(itemHolder.appWidgetId);
    }

    LauncherModel getModel() {
        return model;
    }
}
