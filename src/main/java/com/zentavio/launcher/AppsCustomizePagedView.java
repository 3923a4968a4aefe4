package com.zentavio.launcher;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.zentavio.ad.AdItem;
import com.zentavio.ad.FbAdManager;
import com.zentavio.launcher.data.HiddenAppsStore;
import com.zentavio.launcher.group.GroupRepository;
import com.zentavio.launcher.setting.prefs.SettingsPrefs;
import com.zentavio.launcher.util.PinyinUtils;
import com.zentavio.launcher.widget.RulerView;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * The drawer's pages of apps. The pages come group by group: first the "APPS" group with every app,
 * then one group per stored category; AppCategory.pageIndex is the first page of its group. In the
 * "Horizontal" layout a group is split into pages of rows x columns icons that are swiped through;
 * in the "Vertical" layouts a group is one scrolling page (AppsListView for "Vertical", AppGridPage
 * for "Vertical with category", AllAppsPage there when the A–Z ruler is off). The drawer's folders
 * are shown among the apps. Icons start their app on a click.
 */
public class AppsCustomizePagedView extends ViewGroup implements View.OnClickListener,
        View.OnLongClickListener, View.OnTouchListener, View.OnKeyListener, DropTarget {
    /** The sections in their order: '#' for names that do not start with a letter, then A to Z. */
    public static final String SECTIONS = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";
    /** The drawer's apps without the hidden ones and its folders, sorted by name; null until setApps is called. */
    public static ArrayList apps;
    /** Flattened components of the apps last started from the drawer, newest first, ';'-separated. */
    static final String KEY_RECENT_APPS = "pref_drawer_recent_apps";
    public final ArrayList<AppCategory> customGroups = new ArrayList<>();
    /** Tag of the tab whose page is showing. */
    public String currentPageTag = "APPS";
    /** Whether the bar behind the navigation bar shows with the drawer (the insets sized it). */
    public boolean bottomBarVisible;
    /** Whether the touch under way may turn the pages (the host's dispatchTouchToPaged). */
    boolean swipeAllowed = true;
    RulerView ruler;
    int iconSize;
    float labelSize;
    int labelColor;
    boolean labelMultiline;
    private final ArrayList<AppInfo> sourceApps = new ArrayList<>();
    private final RecentAppsSuggestions suggestions;
    private int appsVersion;
    private String builtState;
    private TabType contentType = TabType.Applications;
    private int currentPage;
    private final int touchSlop;
    private float downX;
    private float downY;
    private boolean swiping;

    public AppsCustomizePagedView(Context context) {
        this(context, null);
    }

    public AppsCustomizePagedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        TouchTargetHelper.init(context);
        readIconSettings();
        suggestions = new RecentAppsSuggestions(context);
    }

    /** A title's section: its first letter, in Latin spelling for other scripts, or '#'. */
    public static String sectionOf(CharSequence title) {
        String name = sortName(title);
        if (name.length() > 0) {
            char first = Character.toUpperCase(name.charAt(0));
            if (first >= 'A' && first <= 'Z') {
                return String.valueOf(first);
            }
        }
        return "#";
    }

    /** The trimmed title; a title that does not start with a Latin letter in its Latin spelling. */
    static String sortName(CharSequence title) {
        String name = title == null ? "" : title.toString().trim();
        if (name.length() > 0 && !name.substring(0, 1).matches("[a-zA-Z]")) {
            name = PinyinUtils.getInstance().toPinyin(name).trim();
        }
        return name;
    }

    public void setRuler(RulerView ruler) {
        this.ruler = ruler;
    }

    /** Sets the installed apps; the pages are rebuilt from them. */
    public void setApps(ArrayList list) {
        sourceApps.clear();
        sourceApps.addAll(list);
        appsVersion++;
        loadPages(currentPage, false);
    }

    /**
     * Apps moved into a drawer folder leave the pages; apps taken back out of folders return.
     * The first list holds ComponentNames, the second AppInfos.
     */
    public void updateApps(ArrayList movedComponents, ArrayList restoredApps) {
        for (int i = sourceApps.size() - 1; i >= 0; i--) {
            if (movedComponents.contains(sourceApps.get(i).componentName)) {
                sourceApps.remove(i);
            }
        }
        sourceApps.addAll(restoredApps);
        appsVersion++;
        loadPages(currentPage, false);
    }

    /**
     * Makes sure the pages match the apps and the drawer settings (layout, grid size, categories,
     * hidden apps), rebuilding them when something changed, and shows the given page; with
     * immediate the page is also rebuilt with the current icon settings.
     */
    public void loadPages(int page, boolean immediate) {
        Context context = getContext();
        String style = SettingsPrefs.getDrawerLayoutStyle(context);
        boolean landscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        int columns = landscape ? SettingsPrefs.getDrawerLandscapeColumns(context, 6) : SettingsPrefs.getDrawerColumns(context, 4);
        int rows = landscape ? SettingsPrefs.getDrawerLandscapeRows(context, 3) : SettingsPrefs.getDrawerRows(context, 5);
        List<String> hidden = HiddenAppsStore.getInstance(context).getPackages(HiddenAppsStore.KEY_HIDDEN_APPS);
        String categories = SettingsPrefs.getDrawerCategories(context);
        String state = style + '|' + columns + 'x' + rows + '|' + categories + '|' + hidden + '|' + appsVersion + '|' + SettingsPrefs.isRulerEnabled(context);
        boolean rebuild = !state.equals(builtState);
        if (rebuild) {
            builtState = state;
            readIconSettings();
            buildPages(style, columns, rows, hidden, categories);
        } else if (immediate) {
            refreshPage(page);
        }
        // The page keeps its scroll position unless it was rebuilt or another page is asked for.
        if (rebuild || page != currentPage) {
            setCurrentPage(page, 0, false);
        }
    }

    private void buildPages(String style, int columns, int rows, List<String> hidden, String categories) {
        ArrayList<AppItemInfo> shown = new ArrayList<>();
        for (AppInfo info : sourceApps) {
            if (!hidden.contains(info.componentName.getPackageName())) {
                shown.add(info);
            }
        }
        shown.addAll(LauncherModel.drawerFolders.values());
        Collections.sort(shown, new NameComparator(shown));
        apps = shown;
        suggestions.setApps(sourceApps);

        customGroups.clear();
        String[] fields = categories.split(";");
        // The same rule as the tabs: four fields per category, tag first and label second.
        if (fields.length % 4 == 0) {
            GroupRepository repository = GroupRepository.getInstance(getContext());
            for (int i = 0; i < fields.length; i += 4) {
                AppCategory category = new AppCategory(fields[i]);
                List members = repository.getMembers(category.tag);
                for (AppItemInfo info : shown) {
                    if (info instanceof AppInfo && members.contains(((AppInfo) info).componentName)) {
                        category.apps.add(info);
                    }
                }
                customGroups.add(category);
            }
        }

        for (int i = 0; i < getChildCount(); i++) {
            ((PagedViewBase) getChildAt(i)).clearKeyListeners();
        }
        removeAllViews();
        String[] styles = getResources().getStringArray(R.array.category_values);
        // A loaded Facebook ad shows as one more app at the end of "APPS".
        ArrayList<AppItemInfo> allApps = new ArrayList<>(shown);
        AdItem adItem = FbAdManager.obtainAdItem(getContext());
        if (adItem != null) {
            allApps.add(adItem);
        }
        addGroupPages("APPS", allApps, style, styles, columns, rows);
        for (AppCategory category : customGroups) {
            category.pageIndex = getChildCount();
            addGroupPages(category.tag, category.apps, style, styles, columns, rows);
        }
    }

    private void addGroupPages(String tag, ArrayList<AppItemInfo> groupApps, String style, String[] styles, int columns, int rows) {
        if (TextUtils.equals(style, styles[1]) || TextUtils.equals(style, styles[2])) {
            PagedViewBase page = TextUtils.equals(style, styles[1]) ? new AppsListView((Launcher) getContext(), this)
                    : SettingsPrefs.isRulerEnabled(getContext()) ? new AppGridPage(getContext(), this) : new AllAppsPage(getContext(), this);
            addView(page);
            page.bind(tag, groupApps, columns, 0);
            return;
        }
        int perPage = Math.max(1, columns * rows);
        int start = 0;
        do {
            PagedViewBase page = new PagedViewBase(getContext(), null, this);
            addView(page);
            page.bind(tag, groupApps.subList(start, Math.min(groupApps.size(), start + perPage)), columns, rows);
            start += perPage;
        } while (start < groupApps.size());
    }

    private void readIconSettings() {
        Context context = getContext();
        Resources res = getResources();
        iconSize = (int) (res.getDimensionPixelSize(R.dimen.drawer_icon_size) * SettingsPrefs.getDrawerIconScale(context));
        labelSize = res.getDimension(R.dimen.drawer_label_size) * SettingsPrefs.getDrawerLabelScale(context);
        labelColor = SettingsPrefs.getDrawerLabelColor(context);
        labelMultiline = SettingsPrefs.isDrawerLabelMultiline(context);
    }

    /** The view of a drawer item: the folder's icon, or an app icon (bindIcon). */
    final View createItemView(AppItemInfo info, ViewGroup parent) {
        if (info instanceof FolderInfo) {
            return FolderIcon.createFromInfo(R.layout.folder_icon, (Launcher) getContext(), parent, (FolderInfo) info);
        }
        PagedViewIcon icon = (PagedViewIcon) LayoutInflater.from(getContext()).inflate(R.layout.apps_customize_application, parent, false);
        bindIcon(icon, (AppInfo) info);
        return icon;
    }

    /** Shows an app in an icon of this drawer: clicks start it, keys move between icons. */
    final void bindIcon(PagedViewIcon icon, AppInfo info) {
        icon.setOnClickListener(this);
        if (!TextUtils.equals(currentPageTag, "NEWWIDGETS")) {
            icon.setOnLongClickListener(this);
        }
        icon.setOnTouchListener(this);
        icon.setOnKeyListener(this);
        icon.applyAppInfo(info, this);
        if (info instanceof AdItem) {
            // The ad's icon arrives later and is put into this view; a tap is the ad's click, as
            // in the other Facebook slots.
            ((AdItem) info).setViewTarget(icon);
            ((AdItem) info).nativeAd.registerViewForInteraction(icon);
        }
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public View getPageAt(int index) {
        return getChildAt(index);
    }

    /** Rebuilds the page's icons with the current icon and label settings. */
    public void refreshPage(int index) {
        View page = getPageAt(index);
        if (page instanceof PagedViewBase) {
            readIconSettings();
            ((PagedViewBase) page).refreshAdapter();
        }
    }

    /**
     * Shows the page and selects the app at position on it (an index among the page's apps); with
     * refresh the page is rebuilt first.
     */
    public void setCurrentPage(int page, int position, boolean refresh) {
        currentPage = Math.max(0, Math.min(page, getChildCount() - 1));
        View view = getPageAt(currentPage);
        if (view instanceof PagedViewBase) {
            PagedViewBase pageView = (PagedViewBase) view;
            currentPageTag = pageView.groupName;
            if (refresh) {
                pageView.refreshAdapter();
            }
            pageView.selectPosition(position);
            // A grid page shows the range of its sections on the ruler; a list page sets it while
            // it scrolls.
            if (ruler != null && !(pageView instanceof AppGridPage)) {
                boolean grid = pageView.getClass() == PagedViewBase.class && !pageView.items.isEmpty();
                ruler.setSectionRange(grid ? sectionOf(pageView.items.get(0).title) : null,
                        grid ? sectionOf(pageView.items.get(pageView.items.size() - 1).title) : null);
            }
        }
        scrollTo(currentPage * getWidth(), 0);
    }

    /** Rebuilds every page with the current icon and label settings. */
    public void refresh() {
        readIconSettings();
        for (int i = 0; i < getChildCount(); i++) {
            ((PagedViewBase) getChildAt(i)).refreshAdapter();
        }
    }

    /** Shows the first page of a group (a category's pageIndex, 0 for "APPS"). */
    public void setCategoryPage(int pageIndex) {
        setCurrentPage(pageIndex, 0, false);
        Launcher.sTabSwitching = false;
    }

    public TabType getContentType() {
        return contentType;
    }

    /** The drawer has pages of apps only; the apps are reloaded when they are shown again. */
    public void setContentType(TabType type) {
        contentType = type;
        if (type == TabType.Applications) {
            loadPages(currentPage, true);
        }
    }

    /** The drawer's look changed: every page is rebuilt and laid out again. */
    public void notifyPagesChanged() {
        refresh();
        requestLayout();
    }

    public int getContentWidth() {
        return getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
    }

    /** Back to the first page of "APPS", at its top. */
    public void reset() {
        setCurrentPage(0, 0, false);
    }

    /** Before the drawer opens or closes: an animated transition draws the page from a layer. */
    public void onTransitionPrepare(Launcher launcher, boolean animated, boolean toWorkspace) {
        View page = getPageAt(currentPage);
        if (animated && page != null) {
            page.setLayerType(LAYER_TYPE_HARDWARE, null);
        }
    }

    /**
     * After the drawer opened or closed: the layer is dropped, and the tabs fade in when the
     * drawer is showing and are hidden again when it closed.
     */
    public void onTransitionEnd(Launcher launcher, boolean animated, boolean toWorkspace) {
        View page = getPageAt(currentPage);
        if (page != null) {
            page.setLayerType(LAYER_TYPE_NONE, null);
        }
        ViewParent parent = getParent();
        while (parent != null && !(parent instanceof AppsCustomizeTabHost)) {
            parent = parent.getParent();
        }
        if (parent != null) {
            View tabs = ((AppsCustomizeTabHost) parent).appsContainer;
            if (toWorkspace) {
                tabs.setAlpha(0f);
            } else {
                tabs.animate().alpha(1f).setDuration(getResources().getInteger(R.integer.config_tabTransitionDuration)).start();
            }
        }
    }

    /** Lines the current page up with the view and lays it out again (its pinned header too). */
    public void layoutHeader() {
        scrollTo(currentPage * getWidth(), 0);
        View page = getPageAt(currentPage);
        if (page != null) {
            page.requestLayout();
        }
    }

    /**
     * The A–Z ruler: shows the first app of the section, or of the next section that has apps,
     * within the current page's group; on a list with sections that app's icon pulses.
     */
    public void scrollToSection(String section) {
        View current = getPageAt(currentPage);
        if (!(current instanceof PagedViewBase)) {
            return;
        }
        String group = ((PagedViewBase) current).groupName;
        for (int i = 0; i < getChildCount(); i++) {
            PagedViewBase page = (PagedViewBase) getChildAt(i);
            if (TextUtils.equals(page.groupName, group)) {
                int index = page.indexOfSection(section);
                if (index >= 0) {
                    setCurrentPage(i, index, false);
                    if (page instanceof AppGridPage) {
                        ((AppGridPage) page).highlight(page.items.get(index));
                    }
                    return;
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        Object tag = view.getTag();
        if (tag instanceof AppInfo && getContext() instanceof Launcher) {
            AppInfo info = (AppInfo) tag;
            if (((Launcher) getContext()).startActivitySafely(view, info.intent, info)) {
                ArrayList<String> recent = new ArrayList<>(Arrays.asList(SettingsPrefs.getString(getContext(), KEY_RECENT_APPS).split(";")));
                String flat = info.componentName.flattenToString();
                recent.remove(flat);
                recent.remove("");
                recent.add(0, flat);
                SettingsPrefs.putString(getContext(), KEY_RECENT_APPS, TextUtils.join(";", recent.subList(0, Math.min(SettingsPrefs.getLimitCount(getContext()), recent.size()))));
            }
        }
    }

    /**
     * The recent-apps row of the list layout: the apps last started from the drawer, then the
     * recently installed ones (RecentAppsSuggestions) while launcher suggestions are on, without
     * hidden apps; at most the settings' limit count.
     */
    ArrayList<ResolveInfo> loadRecentApps() {
        Context context = getContext();
        ArrayList<ComponentName> components = new ArrayList<>();
        for (String flat : SettingsPrefs.getString(context, KEY_RECENT_APPS).split(";")) {
            ComponentName component = ComponentName.unflattenFromString(flat);
            if (component != null) {
                components.add(component);
            }
        }
        List installed = suggestions.filterApps(sourceApps, context);
        int suggested = SettingsPrefs.isOptionEnabled(context) ? suggestions.getCount() : 0;
        for (int i = 0; i < suggested; i++) {
            ComponentName component = ((AppInfo) installed.get(i)).componentName;
            if (!components.contains(component)) {
                components.add(component);
            }
        }
        List<String> hidden = HiddenAppsStore.getInstance(context).getPackages(HiddenAppsStore.KEY_HIDDEN_APPS);
        PackageManager packageManager = context.getPackageManager();
        ArrayList<ResolveInfo> recent = new ArrayList<>();
        int limit = SettingsPrefs.getLimitCount(context);
        for (ComponentName component : components) {
            ResolveInfo info = packageManager.resolveActivity(new Intent().setComponent(component), 0);
            if (info != null && !hidden.contains(component.getPackageName()) && recent.size() < limit) {
                recent.add(info);
            }
        }
        return recent;
    }

    @Override
    public boolean onLongClick(View view) {
        return getContext() instanceof Launcher
                && ((Launcher) getContext()).getDragController().startDrag(view, view.getTag(), this);
    }

    /** The drawer only starts drags. */
    @Override
    public boolean isDropEnabled() {
        return false;
    }

    /** A drag from here ended: the home screen leaves drag mode. */
    @Override
    public void onDrop(View target, DragObject data, boolean canceled, boolean edge) {
        ((Launcher) getContext()).exitDragModeDelayed(!canceled, false);
    }

    /** A drag leaves the drawer: it closes so the app can be dropped on the home screen. */
    @Override
    public void onDragExit() {
        ((Launcher) getContext()).enterSpringLoadedDragMode();
    }

    /** Pressed icons are dimmed until the touch ends. */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            view.setAlpha(0.6f);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            view.setAlpha(1f);
        }
        return false;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        return FocusHelper.handleIconKeyEvent(view, keyCode, event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int childHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(childWidthSpec, childHeightSpec);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = right - left;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).layout(i * width, 0, (i + 1) * width, bottom - top);
        }
        if (!swiping) {
            scrollTo(currentPage * width, 0);
        }
    }

    /** A horizontal swipe past the touch slop is taken from the icons and turns the page. */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return swipeAllowed && trackSwipe(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        trackSwipe(event);
        return true;
    }

    private boolean trackSwipe(MotionEvent event) {
        if (getChildCount() == 0) {
            return false;
        }
        float dx = event.getX() - downX;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                swiping = false;
                // After the group's first page a rightward swipe turns the page: the sidebar keeps out of it.
                if (currentPage > groupFirstPage(currentPage)) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (!swiping && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(event.getY() - downY)) {
                    swiping = true;
                }
                if (swiping) {
                    int first = groupFirstPage(currentPage);
                    int last = groupLastPage(currentPage);
                    int x = (int) (currentPage * getWidth() - dx);
                    scrollTo(Math.max(first * getWidth(), Math.min(last * getWidth(), x)), 0);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (swiping) {
                    swiping = false;
                    int page = currentPage;
                    if (event.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(dx) > getWidth() / 4f) {
                        page = dx < 0 ? Math.min(currentPage + 1, groupLastPage(currentPage)) : Math.max(currentPage - 1, groupFirstPage(currentPage));
                    }
                    setCurrentPage(page, 0, false);
                    return true;
                }
                break;
            default:
                break;
        }
        return swiping;
    }

    private int groupFirstPage(int page) {
        String group = ((PagedViewBase) getChildAt(page)).groupName;
        while (page > 0 && TextUtils.equals(((PagedViewBase) getChildAt(page - 1)).groupName, group)) {
            page--;
        }
        return page;
    }

    private int groupLastPage(int page) {
        String group = ((PagedViewBase) getChildAt(page)).groupName;
        while (page + 1 < getChildCount() && TextUtils.equals(((PagedViewBase) getChildAt(page + 1)).groupName, group)) {
            page++;
        }
        return page;
    }

    /** Orders apps and folders by name (Latin spelling for other scripts), apps then by component. */
    private static final class NameComparator implements Comparator<AppItemInfo> {
        private final Collator collator = Collator.getInstance();
        private final HashMap<AppItemInfo, String> names = new HashMap<>();

        NameComparator(List<AppItemInfo> items) {
            for (AppItemInfo info : items) {
                names.put(info, sortName(info.title));
            }
        }

        @Override
        public int compare(AppItemInfo first, AppItemInfo second) {
            int result = collator.compare(names.get(first), names.get(second));
            return result != 0 || !(first instanceof AppInfo && second instanceof AppInfo) ? result
                    : ((AppInfo) first).componentName.compareTo(((AppInfo) second).componentName);
        }
    }
}
