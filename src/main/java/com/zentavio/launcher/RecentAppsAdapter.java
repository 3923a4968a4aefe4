/*
 * Maps adapter positions to rows. Positions below recentCount read recentApps as ResolveInfo, and
 * later positions read items, each an AppItemInfo for an app or folder. The constructor builds a
 * section index over items, shifted by recentCount, which the SectionIndexer methods and
 * getSectionTitle read. highlightSection uses the same index to enlarge the first item of the
 * section under a position, then shrinks it again with HighlightItemRunnable. All of this is
 * scheduled on the container. A click on a recent app launches it and reports an analytics event.
 */
package com.zentavio.launcher;

import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import com.umeng.analytics.MobclickAgent;
import com.zentavio.launcher.list.BaseListAdapter;
import com.zentavio.launcher.setting.prefs.SettingsPrefs;
import com.zentavio.launcher.util.AppInstallUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * List adapter for the apps drawer: a row of recent apps followed by
 * the apps and folders, with section indexing.
 */
public final class RecentAppsAdapter extends BaseListAdapter implements View.OnClickListener,
        View.OnLongClickListener, SectionIndexerSource {

    /**
     * Section titles, in the order each first appears in items.
     */
    private String[] sections;
    /**
     * Adapter position where each section starts, in ascending order and parallel to sections.
     */
    private Integer[] sectionIndices;
    /**
     * Index of the highlighted section, or -1 before any highlight.
     */
    private int currentSection;
    /**
     * First item of the highlighted section. The highlight runnables read it when they run, not
     * when they are posted.
     */
    private AppItemInfo currentItem;
    private Runnable clearHighlightRunnable;
    private Runnable highlightRunnable;
    ViewGroup container;
    Launcher launcher;
    private AppsCustomizePagedView drawerView;
    private ArrayList recentApps;
    private ArrayList items;
    /**
     * Number of leading recent rows; it is at least 1 so the placeholder row exists.
     */
    private int recentCount;
    private DeviceProfile profile;

    /**
     * The list of an AppsListView: its recent apps (a placeholder row when there are none), then
     * the items, whose first letters make the sections.
     */
    RecentAppsAdapter(AppsListView page, ArrayList items) {
        this.launcher = page.launcher;
        this.drawerView = page.appsView;
        this.container = page.listView;
        this.items = items;
        this.profile = launcher.grid.getDeviceProfile();
        this.recentApps = drawerView.loadRecentApps();
        // Example: 4 recent apps give 4 rows, and none gives 1 row for the placeholder.
        this.recentCount = Math.max(1, recentApps.size());
        this.currentSection = -1;
        ArrayList<String> titles = new ArrayList<String>();
        ArrayList<Integer> starts = new ArrayList<Integer>();
        for (int i = 0; i < items.size(); i++) {
            String section = AppsCustomizePagedView.sectionOf(((AppItemInfo) items.get(i)).title);
            // Only a section's first occurrence is recorded, so the start positions are only right
            // when items keeps equal sections together. Example: if sectionOf gives A, A, B and
            // recentCount is 1, sections are [A, B] and the starts are [1, 3].
            if (!titles.contains(section)) {
                titles.add(section);
                starts.add(i + recentCount);
            }
        }
        this.sections = titles.toArray(new String[0]);
        this.sectionIndices = starts.toArray(new Integer[0]);
        // The section's first item is enlarged; 800 ms after the last highlight it shrinks back.
        this.highlightRunnable = new Runnable() {
            @Override
            public void run() {
                View view = container.findViewWithTag(currentItem);
                if (view != null) {
                    // Enlarges the view to 1.2 over 300 ms. findViewWithTag matches with equals
                    // and searches the whole container.
                    view.animate().scaleX(1.2f).scaleY(1.2f).setDuration(300);
                }
            }
        };
        this.clearHighlightRunnable = new Runnable() {
            @Override
            public void run() {
                // currentItem stays null until the first highlight.
                if (currentItem != null) {
                    new HighlightItemRunnable(RecentAppsAdapter.this, currentItem).run();
                }
            }
        };
    }

    @Override
    public int getCount() {
        return items.size() + recentCount;
    }

    @Override
    public Object getItem(int position) {
        if (position < recentCount) {
            // The result is null only for the placeholder, which is position 0 when recentApps is
            // empty; otherwise recentCount equals the list size.
            return position < recentApps.size()?recentApps.get(position):null;
        }

        // Example: with recentCount 1, position 1 returns items[0].
        return items.get(position - recentCount);
    }

    @Override
    public long getItemId(int position) {
        Object o = getItem(position);
        if (o instanceof AppItemInfo) {
            return ((AppItemInfo) o).id;
        } else {
            // Recent rows hold a ResolveInfo or null, so they get id -1.
            return -1;
        }
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public int getItemViewType(int position) {
        Object o = getItem(position);
        // Apps (itemType 0) map to 0 and folders (itemType 2) map to 1. Recent rows and every
        // other item type map to 2.
        return o instanceof AppItemInfo ? (((AppItemInfo) o).itemType == 0 ? 0: (((AppItemInfo) o).itemType == 2 ? 1: 2)) : 2;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int viewType = 1;
        boolean newLp = false;
        // This plain view is returned for items that are neither apps nor folders.
        View view = new View(launcher);
        if (position >= recentCount) {
            AppItemInfo info;
            info = (AppItemInfo)getItem(position);
            if (info.itemType == 0) {
                PagedViewIcon iconView;
                // Only a PagedViewIcon can be reused for an app; in any other case a new icon is
                // inflated and needs layout params.
                if ((convertView) != null && convertView instanceof PagedViewIcon) {
                    iconView = (PagedViewIcon) convertView;
                    view = iconView;
                    newLp = false;
                } else {
                    iconView = (PagedViewIcon) this.launcher.getLayoutInflater().inflate(R.layout.apps_customize_application, this.container, false);
                    view = iconView;
                    newLp = true;
                }
                iconView.setOnClickListener(this.drawerView);
                String tag = this.drawerView.currentPageTag;
                // The page tagged "NEWWIDGETS" gets no long-press handler.
                if (!TextUtils.equals(tag, "NEWWIDGETS")) {
                    iconView.setOnLongClickListener(this.drawerView);
                }
                iconView.setOnTouchListener(this.drawerView);
                iconView.setOnKeyListener(this.drawerView);
                // Scale is reset because a recycled icon may still carry the highlight scale.
                iconView.setScaleX(1f);
                iconView.setScaleY(1f);

                iconView.applyAppInfo(((AppInfo) info), this.drawerView);
                viewType = 0;
            } else if (info.itemType == 2) {
                FolderInfo folderInfo = (FolderInfo) info;
                // A new FolderIcon is always created for a folder; convertView is not reused.
                FolderIcon fi = FolderIcon.createFromInfo(R.layout.folder_icon, launcher, container, folderInfo);
                view = fi;
                fi.setTitleVisible(true);
                String tag = this.drawerView.currentPageTag;
                if (!TextUtils.equals(tag, "NEWWIDGETS")) {
                    fi.setOnLongClickListener(this.drawerView);
                }
                fi.setScaleX(1f);
                fi.setScaleY(1f);
                fi.setOnTouchListener(this.drawerView);
                fi.setOnKeyListener(this.drawerView);
                // The final title visibility comes from the setting and overrides the true set
                // above.
                fi.setTitleVisible(SettingsPrefs.shouldShowTitle(launcher));
                newLp = true;
            } else {
                viewType = 2;
            }
        }else{
            // a recent app item
            LinearLayout itemLayout = null;
            PagedViewIcon iconView = null;
            // A reused row is made visible again, because placeholder rows after position 0 are
            // hidden.
            if (convertView != null && convertView instanceof LinearLayout) {
                itemLayout = (LinearLayout) convertView;
                view = itemLayout;
                iconView = (PagedViewIcon) itemLayout.getChildAt(0);
                iconView.setVisibility(View.VISIBLE);
            } else {
                itemLayout = (LinearLayout) launcher.getLayoutInflater().inflate(R.layout.recent_app_item, container, false);
                iconView = (PagedViewIcon) itemLayout.getChildAt(0);
                // Only new rows get a height, computed as the item height setting times
                // profile.iconScale.
                iconView.setHeight((int) (SettingsPrefs.getItemHeight(launcher) * profile.iconScale));
                view = itemLayout;
            }
            ResolveInfo resolveInfo = null;
            if(position<recentApps.size()){
                resolveInfo = ((ResolveInfo) recentApps.get(position));
            }
            if (resolveInfo != null) {
                PackageManager pm = launcher.getPackageManager();
                String displayName = resolveInfo.loadLabel(pm).toString();
                Drawable icon = resolveInfo.loadIcon(pm);
                BitmapUtils.resizeDrawable(launcher, icon, 2);
                iconView.setText(displayName);
                iconView.setCompoundDrawables(null, icon, null, null);
                // The ResolveInfo is stored as the tag so that onClick can launch it.
                iconView.setTag(resolveInfo);
                iconView.setOnClickListener(this);
                iconView.setOnLongClickListener(this);
            } else {
                Drawable icon = launcher.getResources().getDrawable(R.drawable.stat_root_apps);
                BitmapUtils.resizeDrawable(launcher, icon, 2);
                iconView.setCompoundDrawables(null, icon, null, null);
                CharSequence displayName = "Recent app";
                iconView.setText(displayName);
                iconView.setOnClickListener(new NoRecentAppClickListener(this));
                // Placeholder rows other than the first are hidden and not clickable. Given the
                // row count above, this happens only for a null entry in recentApps.
                if (position != 0) {
                    iconView.setClickable(false);
                    iconView.setVisibility(View.INVISIBLE);
                }
            }
            viewType = 0;
        }

        // New views get AbsListView params that carry the view type; reused app icons keep their
        // existing params.
        if (newLp) {
            view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, viewType));
        }


        return view;
    }

    @Override
    public Object[] getSections() {
        return sections;
    }

    @Override
    public int getPositionForSection(int section) {
        if (section < 0 || section >= sectionIndices.length) {
            // An out-of-range section maps to position 1 instead of throwing.
            return 1;
        }
        return sectionIndices[section];
    }

    @Override
    public int getSectionForPosition(int position) {
        if (position < 0 || position >= getCount()) {
            return -1;
        }

        // binarySearch needs sectionIndices in ascending order, which holds because starts were
        // added in position order. Example: with starts [1, 3], position 0 (a recent row) gets
        // insertion point 0, so the search returns -1 and the result is -(-1)-2 = -1.
        int index = Arrays.binarySearch(sectionIndices, position);
        /*
         * Consider this example: section positions are 0, 3, 5; the supplied
         * position is 4. The section corresponding to position 4 starts at
         * position 3, so the expected return value is 1. Binary search will not
         * find 4 in the array and thus will return -insertPosition-1, i.e. -3.
         * To get from that number to the expected value of 1 we need to negate
         * and subtract 2.
         */
        return index >= 0 ? index : -index - 2;
    }

    /**
     * Takes a list position and highlights the first item of its section. A change of section
     * shrinks the previous section's first item after 200 ms and enlarges the new one after 100
     * ms, replacing any enlargement still pending.
     */
    public void highlightSection(int position) {
        int section = findSectionIndex(position);
        container.removeCallbacks(clearHighlightRunnable);
        container.postDelayed(clearHighlightRunnable, 800);

        if (section >= 0 && section < sectionIndices.length) {
            if (currentSection == section) {
                // When the section is unchanged, only the shrink timer above is renewed.
                return;
            }

            if (currentSection >= 0) {
                int currentSectionIndex = sectionIndices[currentSection];
                // sectionIndices holds adapter positions, so getItem maps them back into items
                // past the recent rows.
                AppItemInfo item = (AppItemInfo) getItem(currentSectionIndex);
                HighlightItemRunnable normalRunnable = new HighlightItemRunnable(this, item);
                if (container != null) {
                    container.postDelayed(normalRunnable, 200);
                }
            }

            currentSection = section;

            int sectionIndex = sectionIndices[section];
            currentItem = (AppItemInfo) getItem(sectionIndex);

            // Dropping a pending enlargement means fast scrolling enlarges only the last section
            // reached.
            container.removeCallbacks(highlightRunnable);
            container.postDelayed(highlightRunnable, 100);
        }
    }

    /**
     * Returns i when sectionIndices[i] <= position < sectionIndices[i+1]; from the last start on,
     * the last section. Example: with starts 0, 3, 5, position 4 gives 1, and 5 and 6 give 2.
     */
    private int findSectionIndex(int position) {
        if (sectionIndices != null && sectionIndices.length > 0) {
            for (int i = 0; i < sectionIndices.length - 1; i++) {
                if (position >= sectionIndices[i] && position < sectionIndices[i + 1]) {
                    return i;
                }
            }

            if (position >= sectionIndices[sectionIndices.length - 1]) {
                return sectionIndices.length - 1;
            }
        }
        // Positions before the first start, such as the recent rows, and an empty index give -1.
        return -1;
    }

    @Override
    public String getSectionTitle(int position) {
        int section = findSectionIndex(position);

        // Recent rows, or a list with no sections, give null.
        return (section >= 0 && section < sections.length) ? sections[section] : null;
    }

    @Override
    public void onClick(View v) {
        ResolveInfo appInfo = (ResolveInfo) v.getTag();
        if (appInfo != null) {
            Map<String, String> data = new HashMap<String, String>();
            // The package name is sent as an analytics event, then the activity is started by
            // package and class name.
            data.put("type", appInfo.activityInfo.packageName);
            MobclickAgent.onEvent(v.getContext(), "drawer_recent_app_click_app_para", data);
            AppInstallUtil.startApp(launcher, appInfo.activityInfo.packageName, appInfo.activityInfo.name);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        MobclickAgent.onEvent(v.getContext(), "drawer_recent_app_long_click");
        // Returning false means the long press is not treated as handled.
        return false;
    }
}
