/*
 * Hosts the app drawer as a TabHost. The three fixed tabs (APPS, plus two hidden widget tabs) and
 * one tab per stored category are all built from one content factory tied to the paged view. A tab
 * change either switches the paged view's category page or is posted for a later transition.
 * onFinishInflate wires the options spinner, configure button, ruler and tabs. Insets, touches and
 * the launcher's show/hide callbacks then adjust margins, the bottom bar, sibling visibility and
 * hardware layers. launcherResumed, animating and pendingReset carry state between those
 * callbacks, touch interception and requestReset.
 */
package com.zentavio.launcher;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.zentavio.launcher.allapps.AllAppsRecyclerView;
import com.zentavio.launcher.locker.UnlockPatternActivity;
import com.zentavio.launcher.setting.prefs.SettingsPrefs;
import com.zentavio.launcher.setting.sub.IconListPreference;
import com.zentavio.launcher.util.LauncherUtils;
import com.zentavio.launcher.widget.OnMenuItemSelectedListener;
import com.zentavio.launcher.widget.RulerView;
import com.zentavio.launcher.widget.SimpleSpinner;
import com.zentavio.launcher.widget.SpinnerItem;
import com.zentavio.launcher.widget.SpinnerItemAdapter;

import java.util.ArrayList;

public class AppsCustomizeTabHost extends TabHost
        implements TabHost.OnTabChangeListener, InsetsListener, OnMenuItemSelectedListener, AppsViewProvider,
        DialogInterface.OnDismissListener {

    ViewGroup tabWidgetView;
    HorizontalScrollView scrollView;
    ViewGroup appsContainer;
    AppsCustomizePagedView pagedView;
    FrameLayout tabContentFrame;
    ColorDrawable backgroundDrawable;
    RulerView rulerView;
    protected View bottomBar;
    public LinearLayout appsLayout;
    /**
     * Holds one of the three TAB_STATE_* values. onTabChanged picks its branch from it and then
     * always sets it back to TAB_STATE_NORMAL, so a RUNNING or MENU state lasts for one tab change
     * only.
     */
    protected int tabState = TAB_STATE_NORMAL;
    /**
     * Holds the insets from the latest applyInsets call.
     */
    public final Rect contentPadding = new Rect();
    Context context;
    private final LayoutInflater inflater;
    /**
     * Created once in the constructor; onMeasure runs it synchronously right after changing the
     * tab widget's width.
     */
    private Runnable relayoutRunnable;
    private View headerView;
    private View statusBarView;
    private SimpleSpinner spinner;
    /**
     * True from onLauncherShown until onLauncherHidden. While it is true, requestReset defers the
     * reset and touch interception may apply.
     */
    private boolean launcherResumed;
    /**
     * Copied from onLauncherShown's toWorkspace flag. Together with launcherResumed, it makes
     * onInterceptTouchEvent take every touch.
     */
    private boolean animating;
    /**
     * Set by requestReset while launcherResumed is true. The next onLauncherShown consumes it and
     * resets the paged view.
     */
    private boolean pendingReset;
    View backgroundView;
    private View separatorView;
    /**
     * Static, so every instance shares it and each onFinishInflate replaces it; it is the icon of
     * the drawer layout menu entry.
     */
    private static Drawable tabIconDrawable = null;
    private IconListPreference iconListPreference;
    public static final String PREF_DRAWER_COLOR_TYPE = "pref_drawer_color_type";

    public AppsCustomizeTabHost(Context context) {
        this(context, null);
    }

    public AppsCustomizeTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.relayoutRunnable = new RelayoutRunnable(this);
    }

    /**
     * Redraws the paged view's current page and then moves focus into it. The host must have
     * finished inflating so that pagedView is set.
     */
    static void refreshAndFocusCurrentPage(AppsCustomizeTabHost host) {
        host.pagedView.refreshPage(host.pagedView.getCurrentPage());
        host.pagedView.requestFocus();
    }

    /**
     * Acts only when the content type differs. The listener is removed around setCurrentTabByTag
     * so onTabChanged does not also run for this programmatic change; it is then restored and the
     * pages are told they changed.
     */
    final void setActiveTab(TabType tab) {
        if (pagedView.getContentType() != tab) {
            setOnTabChangedListener(null);
            showPage(tab);
            setCurrentTabByTag(tabTagFor(tab));
            setOnTabChangedListener(this);
            pagedView.notifyPagesChanged();
        }
    }

    /**
     * Looks up the background view once and caches it. Each call builds a fresh ColorDrawable from
     * the stored drawer colour and applies the stored alpha, replacing the drawable that
     * setBackgroundTint works on. Does nothing if the layout has no drawer_bg view.
     */
    final void applyBackgroundColor() {
        if (backgroundView == null) {
            backgroundView = findViewById(R.id.drawer_bg);
        }

        if (backgroundView != null) {
            int storedColor = SettingsPrefs.getDrawerBgColor(context);
            backgroundDrawable = new ColorDrawable(storedColor);
            backgroundView.setBackgroundDrawable(backgroundDrawable);
            int alpha = SettingsPrefs.getDrawerBgAlpha(context);
            backgroundDrawable.setAlpha(alpha);
        }
    }

    /**
     * Has an effect only after applyBackgroundColor has created the drawable. A background view
     * left at alpha 0 is made opaque first; otherwise the new colour would stay invisible.
     */
    public final void setBackgroundTint(int tint) {
        if (backgroundDrawable != null) {
            if (backgroundView != null && backgroundView.getAlpha() == 0f) {
                backgroundView.setAlpha(1f);
            }
            backgroundDrawable.setColor(tint);
        }
    }

    @Override
    public final void applyInsets(Rect insets) {
        // The app layout's margins and the separator's side margins are set to the insets.
        contentPadding.set(insets);

        FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) appsLayout.getLayoutParams();
        flp.topMargin = insets.top;
        flp.bottomMargin = insets.bottom;
        flp.leftMargin = insets.left;
        flp.rightMargin = insets.right;
        appsLayout.setLayoutParams(flp);
        if (separatorView != null) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) separatorView.getLayoutParams();
            lp.leftMargin = insets.left;
            lp.rightMargin = insets.right;
            separatorView.setLayoutParams(lp);
        }

        // A device with a permanent menu key gives 1 here, which skips the bottom-bar branch
        // below.
        int mHardwareKeys = ViewConfiguration.get(context.getApplicationContext()).hasPermanentMenuKey() ? 1 : 0;
        String brand = Build.BRAND;
        bottomBar = findViewById(R.id.bottom_configure_btn_parent);

        AppComponent appComponent = AppComponent.getInstance();
        // Without an AppComponent instance, the theme counts as light.
        boolean darkTheme = appComponent != null && appComponent.getThemeManager().getCurrentTheme().isDark();

        // The bottom bar is set up only with no hardware menu key, a brand other than the one
        // excluded value, and a light theme. Otherwise the bar and bottom margin stay as set
        // above.
        if (mHardwareKeys == 0 && !"Meizu".equals(brand) && !darkTheme) {
            if (SettingsPrefs.isDrawerBehindNavBar(context)) {
                // bottomMargin was just set to insets.bottom, so this brings it to 0 and the app
                // layout reaches under the navigation bar. For insets.bottom 126, the margin goes
                // from 126 to 0.
                flp.bottomMargin -= insets.bottom;
                appsLayout.setLayoutParams(flp);
            }

            if (bottomBar != null) {
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) bottomBar.getLayoutParams();
                // The bar fills exactly the bottom inset, e.g. 126 px for insets.bottom 126.
                // bottomBarVisible lets onLauncherShown show the bar again later.
                lp.height = insets.bottom;

                bottomBar.setLayoutParams(lp);
                bottomBar.setVisibility(VISIBLE);
                pagedView.bottomBarVisible = true;
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        // setup() must run before getTabWidget and addTab, because TabHost binds its tab widget
        // and content frame there.
        setup();
        Resources resources = getResources();

        SimpleSpinner spinner = (SimpleSpinner) findViewById(R.id.drawer_options_btn);
        ArrayList<SpinnerItem> preferences = new ArrayList<>();

        //Check current mode
        String layoutMode = LauncherUtils.getDrawerLayoutMode();

        // Any mode other than the two vertical ones, including an unexpected string, gets the grid
        // icon.
        if(layoutMode.equals("Vertical")){
            tabIconDrawable = this.getResources().getDrawable(R.drawable.ic_sort_black_24dp);
        }
        else if(layoutMode.equals("Vertical with category")){
            tabIconDrawable = this.getResources().getDrawable(R.drawable.ic_group_black_24dp);
        }
        else{
            tabIconDrawable = this.getResources().getDrawable(R.drawable.ic_apps_54px);
        }
        // Entry ids are the constants onMenuItemSelected switches on; only the layout entry
        // carries an icon.
        preferences.add(new SpinnerItem(MENU_HIDE_APPS, resources.getString(R.string.general_preferences), null));
        preferences.add(new SpinnerItem(OVERLAY_LAYOUT_OPTION, resources.getString(R.string.drawer_layout), tabIconDrawable));
        preferences.add(new SpinnerItem(OVERLAY_DRAWER_COLOR, resources.getString(R.string.drawer_theme), null));
        preferences.add(new SpinnerItem(OVERLAY_DRAWER, resources.getString(R.string.drawer_preferences), null));
        SpinnerItemAdapter adapter = new SpinnerItemAdapter(context, preferences);
        spinner.setItemAdapter(adapter);
        spinner.setMenuListener(this);
        spinner.setSelectionListener(new SpinnerSelectionListener(this));
        this.spinner = spinner;

        ViewGroup appsContainer = (ViewGroup) findViewById(R.id.tabs_container);
        ViewGroup configureButton = (ViewGroup) appsContainer.findViewById(R.id.config_button);
        configureButton.setOnClickListener(new ConfigClickListener(this));

        TabWidget tabs = getTabWidget();
        AppsCustomizePagedView pagedView = (AppsCustomizePagedView) findViewById(R.id.apps_customize_pane_content);

        tabWidgetView = tabs;
        scrollView = (HorizontalScrollView) findViewById(R.id.scroll_container);
        this.appsContainer = appsContainer;

        this.pagedView = pagedView;
        tabContentFrame = (FrameLayout) findViewById(R.id.tab_content);
        appsLayout = (LinearLayout) findViewById(R.id.apps_customize_content);
        headerView = findViewById(R.id.drawer_header);
        separatorView = findViewById(R.id.drawer_sep);
        separatorView.setBackgroundColor(getResources().getColor(R.color.drawer_color));

        // This is the same view id as the spinner above, fetched as an ImageView so its icon can
        // be tinted with drawer_color.
        ImageView imageView = (ImageView) findViewById(R.id.drawer_options_btn);

        if (imageView != null) {
            int drawerColor = getResources().getColor(R.color.drawer_color);

            if (imageView != null) {
                imageView.setColorFilter(drawerColor, PorterDuff.Mode.SRC_IN);
            }
        }

        // With top padding, the status bar strip takes the stored status bar colour and the drawer
        // background is not applied here. Without it, the strip's bottom padding is cleared only
        // when bottom padding is on, and the stored background colour and alpha are applied.
        if (Launcher.sTopPaddingEnabled) {
            int tintColor = SettingsPrefs.getDrawerStatusBarColor(context);

            statusBarView = findViewById(R.id.drawer_status_bar);
            applyTint(statusBarView, tintColor);
            statusBarView.setPadding(statusBarView.getPaddingLeft(), statusBarView.getPaddingTop(), statusBarView.getPaddingRight(), 0);
        } else {
            if (Launcher.sBottomPaddingEnabled) {
                statusBarView = findViewById(R.id.drawer_status_bar);
                statusBarView.setPadding(statusBarView.getPaddingLeft(), statusBarView.getPaddingTop(), statusBarView.getPaddingRight(), 0);
            }
            applyBackgroundColor();
        }

        // Inflation fails with NotFoundException if the layout lacks the tab widget or the paged
        // view, before the ruler and tabs are bound to them.
        if (tabs == null || this.pagedView == null) {
            throw new Resources.NotFoundException();
        }

        rulerView = (RulerView) findViewById(R.id.apps_ruler);
        rulerView.setPagedView(this.pagedView);
        // The ruler is bound to the paged view before layoutRuler sets its padding and margins.
        layoutRuler();

        addTabs(tabs, pagedView);

        // Attached only after addTabs, so the tab selections made while adding tabs on first
        // inflate do not reach onTabChanged.
        setOnTabChangedListener(this);

        TabKeyListener listener = new TabKeyListener();
        // Only the last indicator gets the key listener: the last category tab, or else the hidden
        // NEWWIDGETS tab.
        tabs.getChildTabViewAt(tabs.getTabCount() - 1).setOnKeyListener(listener);

        // The apps container starts fully transparent; it is still laid out, just not seen.
        appsContainer.setAlpha(0f);
    }

    /**
     * Adds the three fixed tabs, then one tab per stored category, each using the same content
     * factory; the tags become the tabId that onTabChanged receives. Among the fixed tabs only
     * APPS is visible. WIDGETS and NEWWIDGETS get GONE indicators but still carry the tags that
     * tabTagFor returns.
     */
    private void addTabs(ViewGroup tabWidgetView, AppsCustomizePagedView pagedView) {
        AppsTabContentFactory contentFactory = new AppsTabContentFactory(this, pagedView);

        String elementLabel = getContext().getString(R.string.apps_string);
        TextView appsLabel = (TextView) inflater.inflate(R.layout.tab_widget_indicator, tabWidgetView, false);
        appsLabel.setText(elementLabel);
        appsLabel.setContentDescription(elementLabel);
        addTab(newTabSpec("APPS").setIndicator(appsLabel).setContent(contentFactory));

        elementLabel = getContext().getString(R.string.abstract_widgets_label);
        TextView oldWidgets = (TextView) inflater.inflate(R.layout.tab_widget_indicator, tabWidgetView, false);
        oldWidgets.setText(elementLabel);
        oldWidgets.setContentDescription(elementLabel);
        oldWidgets.setVisibility(View.GONE);
        addTab(newTabSpec("WIDGETS").setIndicator(oldWidgets).setContent(contentFactory));

        elementLabel = getContext().getString(R.string.apps_string);
        TextView differentAppsLabel = (TextView) inflater.inflate(R.layout.tab_widget_indicator, tabWidgetView, false);
        differentAppsLabel.setText(elementLabel);
        differentAppsLabel.setContentDescription(elementLabel);
        differentAppsLabel.setVisibility(View.GONE);
        addTab(newTabSpec("NEWWIDGETS").setIndicator(differentAppsLabel).setContent(contentFactory));

        // Categories are stored flat, separated by ';', four fields each: tag, label, visibility
        // flag, and a fourth field not read here. For "a;Games;1;x;b;Tools;0;y", this adds tab a
        // labelled Games (visible) and tab b labelled Tools (hidden).
        String names = SettingsPrefs.getDrawerCategories(context);
        String[] aNames = names.split(";");

        boolean hasVisibleCategory = false;

        // A field count that is not a multiple of 4 drops every category tab instead of reading
        // past the array.
        if (aNames.length % 4 == 0) {

            for (int i = 0; i < aNames.length; i += 4) {
                String categoryName = aNames[i + 1];
                TextView categoryLabel = (TextView) inflater.inflate(R.layout.tab_widget_indicator, tabWidgetView, false);
                categoryLabel.setText(categoryName);
                categoryLabel.setContentDescription(categoryName);

                // Only the exact flag "0" hides a category; any other value keeps it visible.
                boolean visible = !TextUtils.equals(aNames[i + 2], "0");

                if (!visible) {
                    categoryLabel.setVisibility(View.GONE);
                } else {
                    hasVisibleCategory = true;
                }

                addTab(newTabSpec(aNames[i]).setIndicator(categoryLabel).setContent(contentFactory));
            }
        }

        // The APPS indicator gets the tab background only when at least one category tab is
        // visible; alone, APPS has no background.
        if (hasVisibleCategory) {

            tabWidgetView.getChildAt(0).setBackgroundResource(R.drawable.tab_widget_indicator_bg);

            // TabHost ignores a switch to the tab that is already current, so going to WIDGETS and
            // back forces a real selection of APPS.
            this.setCurrentTabByTag("WIDGETS");
            this.setCurrentTabByTag("APPS");
        } else {
            tabWidgetView.getChildAt(0).setBackgroundResource(0);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A width of 0 or a negative layout constant (MATCH_PARENT, WRAP_CONTENT) means the tab
        // widget has no fixed width yet. Once it is set from the content width it is positive, so
        // later passes measure only once.
        boolean remeasureTabWidth = (tabWidgetView.getLayoutParams().width <= 0);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);


        if (remeasureTabWidth) {
            int width = pagedView.getContentWidth();
            // Example: with layout width WRAP_CONTENT and content width 1080, the tab widget
            // becomes 1080 px and the relayout runs. A content width of 0 leaves the width
            // unchanged.
            if (width > 0 && tabWidgetView.getLayoutParams().width != width) {
                tabWidgetView.getLayoutParams().width = width;
                relayoutRunnable.run();
            }

            // Measure again now that the tab widget width is known
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While the drawer is shown and a transition to the workspace is in progress, every touch
        // is intercepted and children get none.
        if (launcherResumed && animating) {
            return true;
        }
        // A touch that starts on the ruler, a fast-scroll thumb or a scrolled list stays there.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // The answer is fixed on the down event and kept for the whole gesture.
            pagedView.swipeAllowed = dispatchTouchToPaged(ev);
        }
        return super.onInterceptTouchEvent(ev);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (launcherResumed && animating) {
            return super.onTouchEvent(event);
        }

        // Touches above the paged view's bottom edge are consumed here and never reach TabHost's
        // handling; only touches below it get default handling.
        if (event.getY() < pagedView.getBottom()) {
            return true;
        }
        return super.onTouchEvent(event);
    }

    final void showPage(TabType type) {
        pagedView.setContentType(type);
    }

    /**
     * Values for tabState.
     */
    static final int TAB_STATE_NORMAL = 101;
    static final int TAB_STATE_RUNNING = 102;
    static final int TAB_STATE_MENU = 103;
    /**
     * Ids for the spinner entries and for the dialogs opened in onMenuItemSelected.
     */
    public static final int MENU_MANAGE_APPS = 301;
    public static final int MENU_HIDE_APPS = 303;
    public static final int MENU_ICON_LAYOUT = 305;
    public static final int OVERLAY_LAYOUT_OPTION = 307;
    public static final int OVERLAY_DRAWER = 308;
    public static final int OVERLAY_DRAWER_COLOR = 309;
    /**
     * Request codes for the hidden-apps and unlock activities started from the menu.
     */
    static final int REQUEST_SHOW_HIDDEN_APPS = 1001;
    static final int REQUEST_UNLOCK_HIDDEN_APPS = 1101;


    @Override
    public void onTabChanged(String tabId) {
        // Set first, on every tab change, whichever branch follows.
        Launcher.sTabSwitching = true;
        TabType type = tabForTag(tabId);

        // In RUNNING state, or when Launcher.sTabChangeAllowed is false, the change is not handled
        // now. Instead, a TabChangeRunnable is posted to the message queue with the configured
        // transition duration.
        if (this.tabState != TAB_STATE_RUNNING && Launcher.sTabChangeAllowed) {
            if (this.tabState == TAB_STATE_MENU) {
                if (scrollView == null) {
                    scrollView = (HorizontalScrollView) findViewById(R.id.scroll_container);
                }

                if (scrollView != null) {
                    View curTabView = getCurrentTabView();

                    if (curTabView != null) {
                        int parentWidth = curTabView.getWidth();
                        // Places the strip's left edge one tab width before the current tab: a tab
                        // at left 600 and 200 wide scrolls the strip to 400.
                        int scrollPosition = curTabView.getLeft() - parentWidth;
                        scrollView.scrollTo(scrollPosition, 0);
                    }
                }
            } else {
                // In normal state, the tab moves the paged view only when its current page is a
                // PagedViewBase.
                View currentPageView = pagedView.getChildAt(pagedView.getCurrentPage());

                if (currentPageView instanceof PagedViewBase) {
                    int pageNum = 0;

                    // APPS, and any tag not found among customGroups, lead to page 0; a category
                    // tag leads to its pageIndex.
                    if (!TextUtils.equals(tabId, "APPS")) {
                        for (AppCategory category : this.pagedView.customGroups) {

                            if (TextUtils.equals(tabId, category.tag)) {
                                pageNum = category.pageIndex;
                                break;
                            }
                        }
                    }

                    this.pagedView.setCategoryPage(pageNum);
                    this.pagedView.currentPageTag = tabId;
                }
            }
        } else {
            int mSlideDuration = getResources().getInteger(R.integer.config_tabTransitionDuration);

            this.post(new TabChangeRunnable(this, type, mSlideDuration));
        }

        this.tabState = TAB_STATE_NORMAL;
    }

    /**
     * Always selects the tab, unlike setActiveTab, but without changing the content type or
     * notifying pages; onTabChanged does not run.
     */
    public final void setTabSilently(TabType type) {
        setOnTabChangedListener(null);
        String tabTag = tabTagFor(type);
        setCurrentTabByTag(tabTag);
        setOnTabChangedListener(this);
    }

    /**
     * Maps the three fixed tags to their types; every other tag, category tags included, yields
     * Applications. A null tag throws NullPointerException.
     */
    public static TabType tabForTag(String tabName) {
        TabType type = TabType.Applications;

        if (tabName.equals("APPS")) {
            type = TabType.Applications;
        } else if (tabName.equals("WIDGETS")) {
            type = TabType.Widgets;
        } else if (tabName.equals("NEWWIDGETS")) {
            type = TabType.NewWidgets;
        }

        return type;
    }

    /**
     * Inverse of tabForTag for the three fixed types; any other type, and null, gives "APPS".
     */
    public static String tabTagFor(TabType tab) {
        String tabTag = "APPS";

        if (tab == TabType.Applications) {
            tabTag = "APPS";
        } else if (tab == TabType.Widgets) {
            tabTag = "WIDGETS";
        } else if (tab == TabType.NewWidgets) {
            tabTag = "NEWWIDGETS";
        }

        return tabTag;
    }

    @Override
    public int getDescendantFocusability() {
        int visibility = getVisibility();
        int descendantFocusability = FOCUS_BLOCK_DESCENDANTS;

        if (visibility == View.VISIBLE)
            descendantFocusability = super.getDescendantFocusability();

        return descendantFocusability;
    }

    @Override
    protected void onVisibilityChanged(View view, int visibility) {
        // Leaving VISIBLE closes an open spinner popup.
        if (visibility != VISIBLE && spinner != null) {
            spinner.dismissPopup();
        }

        super.onVisibilityChanged(view, visibility);
    }

    /**
     * Resets at once while the launcher is not resumed; otherwise marks the reset for the next
     * onLauncherShown.
     */
    public final void requestReset() {
        if (launcherResumed) {
            pendingReset = true;
        } else {
            pagedView.reset();
        }
    }

    final void refreshTabs() {
        if (tabWidgetView == null) {
            tabWidgetView = getTabWidget();
        } else {
            // Existing tabs, their indicator views and specs, are removed before addTabs adds them
            // again.
            clearAllTabs();
        }

        if (pagedView == null) {
            pagedView = (AppsCustomizePagedView) findViewById(R.id.apps_customize_pane_content);
        }

        addTabs(tabWidgetView, pagedView);
    }

    @Override
    final public View getAppsLayout() {
        return appsLayout;
    }

    @Override
    final public void onLauncherShown(Launcher launcher, boolean animated, boolean toWorkspace) {
        // animating follows toWorkspace, so touch interception applies only to a transition
        // towards the workspace.
        pagedView.onTransitionPrepare(launcher, animated, toWorkspace);
        launcherResumed = true;
        animating = toWorkspace;

        if (toWorkspace) {
            // Siblings drawn under the drawer become visible again for the workspace transition.
            // The bottom bar is hidden unless bottom padding keeps it.
            setSiblingsVisibility(VISIBLE);

            if (bottomBar != null && !Launcher.sBottomPaddingEnabled) {
                bottomBar.setVisibility(INVISIBLE);
            }
        } else {
            appsLayout.setVisibility(VISIBLE);
            pagedView.loadPages(pagedView.getCurrentPage(), true);
            // The drawer preferences may have changed the colour and opacity since the last show.
            if (!Launcher.sTopPaddingEnabled) {
                applyBackgroundColor();
            }

            // The bar comes back only if applyInsets had shown it or bottom padding is on.
            if (bottomBar != null && (pagedView.bottomBarVisible || Launcher.sBottomPaddingEnabled)) {
                bottomBar.setVisibility(VISIBLE);
            }
        }

        // A reset requested while resumed runs here, after the other show steps.
        if (pendingReset) {
            pagedView.reset();
            pendingReset = false;
        }
    }

    @Override
    final public void onLauncherWillShow(Launcher launcher, boolean animated) {
        // A hardware layer is used only for animated shows on a hardware-accelerated view, and
        // onLauncherHidden drops it after an animated hide. buildLayer throws
        // IllegalStateException when the view is not attached; any exception is swallowed so the
        // show continues.
        if (animated && this.isHardwareAccelerated()) {
            this.setLayerType(LAYER_TYPE_HARDWARE, null);

            try {
                this.buildLayer();
            } catch (Exception e) {
            }
        }

        launcher.dismissWorkspaceCling(null);
    }

    @Override
    final public void onLauncherHidden(Launcher launcher, boolean animated, boolean toWorkspace) {
        pagedView.onTransitionEnd(launcher, animated, toWorkspace);
        launcherResumed = false;

        if (animated) {
            setLayerType(LAYER_TYPE_NONE, null);
        }

        // When the drawer stays on screen, its header and current page are refreshed and the
        // siblings beneath it are hidden.
        if (!toWorkspace) {
            pagedView.layoutHeader();
            pagedView.refreshPage(pagedView.getCurrentPage());
            setSiblingsVisibility(INVISIBLE);
        }
    }

    /**
     * Walks the parent's children in index order and stops at this view, so only siblings before
     * it change; GONE siblings and the launcher's workspace are skipped. The context must be a
     * Launcher. If this view reports a custom child drawing order, it throws instead of walking.
     */
    private void setSiblingsVisibility(int visibility) {
        ViewGroup parent = (ViewGroup) getParent();
        int numChildren;

        if (parent == null) {
            return;
        }

        Launcher launcher = (Launcher) getContext();
        View mWorkspace = launcher.workspace;

        numChildren = parent.getChildCount();
        if (isChildrenDrawingOrderEnabled()) {
            throw(new RuntimeException("Failed; can't get z-order of views"));
        } else {
            for (int i = 0; i < numChildren; i++) {
                View child = parent.getChildAt(i);
                if (child == this) return;

                if (child.getVisibility() != GONE && child != mWorkspace) {
                    child.setVisibility(visibility);
                }
            }
        }
    }

    /**
     * Runs only when visible. The apps layout stays hidden while HideAppsShowActivity is active,
     * and the current page is loaded and refreshed either way.
     */
    public final void onHostShown() {
        if (getVisibility() == VISIBLE) {
            if (HideAppsShowActivity.isActive) {
                appsLayout.setVisibility(INVISIBLE);
            } else {
                appsLayout.setVisibility(VISIBLE);
            }

            pagedView.loadPages(pagedView.getCurrentPage(), true);
            pagedView.refreshPage(pagedView.getCurrentPage());
        }
    }

    @Override
    final public void onScrollProgress(float progress) {
    }

    final boolean isLauncherResumed() {
        return launcherResumed;
    }

    /**
     * For Applications with tabs shown, the container is made visible. For Applications with tabs
     * hidden, Widgets and NewWidgets, it is set GONE. Any other type leaves it as it is.
     */
    final public void updateAppsVisibility(TabType type) {
        if (type == TabType.Applications) {
            if (!SettingsPrefs.isDrawerTabsHidden(context)) {
                if (appsContainer.getVisibility() != VISIBLE) {
                    appsContainer.setVisibility(VISIBLE);
                }

                return;
            }

            // Already GONE, so there is nothing to change.
            if (appsContainer.getVisibility() == GONE) {
                return;
            }
        } else {
            if (!(TabType.Widgets == type || TabType.NewWidgets == type)) {
                return;
            }
        }

        appsContainer.setVisibility(GONE);
    }

    public final void refreshSpinner() {
        if (spinner != null) {
            spinner.showPopup(spinner);
        }
    }

    @Override
    final public void onMenuItemSelected(SpinnerItem item) {
        switch (item.id) {
            case MENU_MANAGE_APPS: {
                // Before Gingerbread, the older manage-applications action is used. A failure to
                // start the activity, such as ActivityNotFoundException, is ignored.
                String action = Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD ? "android.settings.MANAGE_ALL_APPLICATIONS_SETTINGS" : "android.settings.MANAGE_APPLICATIONS_SETTINGS";

                try {
                    this.context.startActivity(new Intent(action));
                } catch (Exception e) {
                }
            }

            break;
            case MENU_HIDE_APPS: {
                // A lock with a non-empty pattern routes through the unlock activity with
                // REQUEST_UNLOCK_HIDDEN_APPS. A lock with no stored pattern falls through to
                // opening the hidden apps directly.
                if (SettingsPrefs.isHiddenAppsLocked(this.context)) {
                    String pattern = SettingsPrefs.getUnlockPattern(this.context);

                    if (pattern != null && !pattern.isEmpty()) {
                        UnlockPatternActivity.start(this.context, REQUEST_UNLOCK_HIDDEN_APPS, null, null);
                        break;
                    }
                }

                hideAndShowActivity();
                break;
            }
            case MENU_ICON_LAYOUT: {
                // The flag is set before the dialog opens, so onDismiss, registered below,
                // re-shows the drawer when the dialog closes.
                LauncherSetting.setSettingsChanged(true);

                iconListPreference = new com.zentavio.launcher.setting.sub.IconListPreference(this.context.getApplicationContext());
                MaterialDialog.Builder bld = new MaterialDialog.Builder(this.context);
                bld.title(R.string.icon_layout);
                bld.theme(Theme.LIGHT);

                int column = SettingsPrefs.getDrawerIconLayout(this.context);
                iconListPreference.setEntriesRes(R.array.icon_value);
                iconListPreference.setEntryValuesRes(R.array.icon_value_simple_pro);

                // The stored column count is preselected in its string form.
                iconListPreference.setSelectedValue(String.valueOf(column));
                iconListPreference.showDialog(bld, null, MENU_ICON_LAYOUT).setOnDismissListener(this);
                break;
            }
            case OVERLAY_LAYOUT_OPTION: {
                LauncherSetting.setSettingsChanged(true);

                iconListPreference = new com.zentavio.launcher.setting.sub.IconListPreference(this.context.getApplicationContext());
                MaterialDialog.Builder bld = new MaterialDialog.Builder(this.context);
                bld.title(R.string.drawer_options_btn_summary_2);
                bld.theme(Theme.LIGHT);


                //Load a list of possible layouts

                Drawable[] listLayouts = {this.getResources().getDrawable(R.drawable.ic_apps_54px), this.getResources().getDrawable(R.drawable.ic_sort_black_24dp), this.getResources().getDrawable(R.drawable.ic_group_black_24dp)};

                // Three icons are passed alongside the category_names entries, and the current
                // style string is preselected.
                iconListPreference.setEntriesRes(R.array.category_names);
                iconListPreference.setEntryValuesRes(R.array.category_values);
                iconListPreference.setSelectedValue(SettingsPrefs.getDrawerLayoutStyle(this.context));
                iconListPreference.showDialog(bld, listLayouts, OVERLAY_LAYOUT_OPTION).setOnDismissListener(this);
                break;
            }
            case OVERLAY_DRAWER: {
                DrawerPrefActivity.start(this.context);
            }
            break;

            case OVERLAY_DRAWER_COLOR: {
                // Unlike the two layout dialogs, this one gets no dismiss listener; changes flow
                // through the IconColorSelector to a PreferenceChangeListener bound to this host.
                iconListPreference = new com.zentavio.launcher.setting.sub.IconListPreference(this.context);
                MaterialDialog.Builder builder = new MaterialDialog.Builder(this.context);
                builder.title(R.string.drawer_theme);
                builder.theme(Theme.LIGHT);

                iconListPreference.setKey(PREF_DRAWER_COLOR_TYPE);
                iconListPreference.setSelectedValue(SettingsPrefs.getDrawerColorType(this.context));
                iconListPreference.setEntriesRes(R.array.drawer_color_titles);
                iconListPreference.setEntryValuesRes(R.array.drawer_color_values);

                final PreferenceChangeListener changeListener = new PreferenceChangeListener(this);
                final IconColorSelector colorSelector = new IconColorSelector();
                colorSelector.setListener(changeListener);
                colorSelector.disable();
                iconListPreference.setOnPreferenceChangeListener(colorSelector);
                iconListPreference.showDialog(builder, null, OVERLAY_DRAWER_COLOR);
                break;
            }
        }
    }

    /**
     * A layout dialog of the menu closed: what it changed (LauncherSetting.settingsChanged) shows
     * in the open drawer as when the drawer opens.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        // Cleared before the re-show, so a later dismissal without changes does nothing.
        if (LauncherSetting.settingsChanged) {
            LauncherSetting.setSettingsChanged(false);
            ((Launcher) context).showAppsCustomize(false, pagedView.getContentType(), false);
        }
    }

    public final void hideAndShowActivity() {
        // The layout is hidden first, and onHostShown keeps it hidden while HideAppsShowActivity
        // is active. The context must be a Launcher.
        this.appsLayout.setVisibility(INVISIBLE);
        HideAppsShowActivity.start(((Launcher) this.context), REQUEST_SHOW_HIDDEN_APPS);
    }

    final void layoutRuler() {
        if (rulerView != null) {
            Resources r = getResources();
            DisplayMetrics d = r.getDisplayMetrics();
            boolean topPadding = Launcher.sTopPaddingEnabled;

            // With top padding and any style other than the second category_values entry, the
            // ruler gets 5dp right padding and margins of 6dp top, 7dp right, and divider height
            // plus 9dp bottom. Otherwise it gets padding of 7dp top, 5dp right and 8dp bottom,
            // with zero margins.
            if (topPadding && !SettingsPrefs.getDrawerLayoutStyle(context).equals(context.getResources().getStringArray(R.array.category_values)[1])) {
                rulerView.setPadding(0, 0, DensityUtils.dpToPx(5f, d), 0);

                // The params object is changed in place with no setLayoutParams call; the
                // setPadding call above requests the layout pass that applies it.
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) rulerView.getLayoutParams();
                lp.setMargins(0, DensityUtils.dpToPx(6f, d), DensityUtils.dpToPx(7f, d), r.getDimensionPixelOffset(R.dimen.divider_height) + DensityUtils.dpToPx(9f, d));
            } else {
                rulerView.setPadding(0, DensityUtils.dpToPx(7f, d), DensityUtils.dpToPx(5f, d), DensityUtils.dpToPx(8f, d));

                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) rulerView.getLayoutParams();
                lp.setMargins(0, 0, 0, 0);
            }
        }
    }

    final void updateRulerVisibility(TabType tabType) {
        // The ruler shows only for icon layout 0, with the ruler setting on, on a tab type other
        // than the widget types. Example: layout 0, ruler on, Applications gives VISIBLE; layout 1
        // gives GONE.
        boolean showRuler = SettingsPrefs.getDrawerIconLayout(context) == 0
                && SettingsPrefs.isRulerEnabled(context) && tabType != TabType.Widgets && tabType != TabType.NewWidgets;

        if (pagedView != null && rulerView != null && pagedView.getContentType() == TabType.Applications) {
            String arrangement = SettingsPrefs.getDrawerLayoutStyle(context);
            String[] categoryValues = context.getResources().getStringArray(R.array.category_values);

            // With the second category style, the ruler is made transparent, disabled and
            // unfocusable, yet the visibility set below may still be VISIBLE.
            if (TextUtils.equals(arrangement, categoryValues[1])) {
                rulerView.setFocusable(false);
                rulerView.setEnabled(false);
                rulerView.setAlpha(0f);
            } else {
                rulerView.setFocusable(true);
                rulerView.setEnabled(true);
                rulerView.setAlpha(1f);
            }
        } else {
            rulerView.setAlpha(1f);
        }

        if (showRuler) {
            setRulerVisibility(VISIBLE);
        } else {
            setRulerVisibility(GONE);
        }
    }

    final void setRulerVisibility(int visibility) {
        if (rulerView != null) {
            rulerView.setVisibility(visibility);
        }
    }

    public final void refreshPadding() {
        // Re-tints the status bar strip with the current stored colour, clears its bottom padding,
        // then tells the pages they changed.
        int color = SettingsPrefs.getDrawerStatusBarColor(context);

        if (statusBarView != null) {
            applyTint(statusBarView, color);
            statusBarView.setPadding(statusBarView.getPaddingLeft(), statusBarView.getPaddingTop(), statusBarView.getPaddingRight(), 0);
        }

        if (pagedView != null) {
            pagedView.notifyPagesChanged();
        }
    }

    /**
     * A view with a background drawable gets the colour multiplied onto it, replacing any earlier
     * filter. A view without one gets the colour as a plain background. Null views are ignored.
     */
    private static void applyTint(View view, int mask) {
        if (view != null) {
            Drawable background = view.getBackground();

            if (background != null) {
                background.setColorFilter(mask, PorterDuff.Mode.MULTIPLY);
            } else {
                view.setBackgroundColor(mask);
            }
        }
    }

    /**
     * Returns whether the paged view may swipe for this gesture, and only Applications content can
     * give true. The touch must be over the current page (or the paged view when that page is
     * missing) and not over the ruler. On a list page it must not be near or dragging the
     * fast-scroll thumb; on a grid page the list must be at the top.
     */
    public final boolean dispatchTouchToPaged(MotionEvent event) {
        // This int pair goes through mapCoordInSelfToDescendant and is then read by the thumb
        // check; isEventOverView uses the original event instead.
        int[] ev = {(int) event.getX(), (int) event.getY()};
        boolean handled = false;

        if (pagedView.getContentType() == TabType.Applications) {

            int page = pagedView.getCurrentPage();
            View view = pagedView.getPageAt(page);
            if (view == null) {
                view = pagedView;
            }

            BitmapUtils.mapCoordInSelfToDescendant(view, this, ev);
            handled = ((Launcher) context).getDragLayer().isEventOverView(view, event);

            boolean overRuler = rulerView != null && ((Launcher) context).getDragLayer().isEventOverView(rulerView, event);

            if (overRuler) {
                // A touch on the ruler never lets the pages swipe.
                handled = false;
            } else if (view instanceof AllAppsPage) {

                AllAppsPage allAppsPage = (AllAppsPage) view;
                AllAppsRecyclerView scrollView = allAppsPage.getRecyclerView();

                if (scrollView != null) {

                    BaseRecyclerViewFastScrollBar scrollBar = scrollView.getScrollBar();

                    if (scrollBar != null) {

                        // A positive touchOffset.y counts as the thumb being in use, the same as a
                        // touch near it. This replaces the over-view result, so away from the
                        // thumb the answer is true.
                        boolean handledTouch = scrollBar.isNearThumb(ev[0], ev[1]) || scrollBar.touchOffset.y > 0;

                        handled = !handledTouch;
                    }
                }
            } else if (view instanceof AppGridPage) {

                AppGridPage gridPage = (AppGridPage) view;
                AbsListView scrollView = gridPage.getListView();

                if (scrollView != null) {
                    // If we are not at the top then don't stop the scrolling
                    handled = !scrollView.canScrollVertically(-1);
                }
            }
        }

        return handled;
    }
}
