/*
 * Shows the apps of the current drawer tab as a sorted list in a fast-scrolling
 * PinnedHeaderListView. refreshAdapter takes the apps of the custom group whose tag equals
 * groupName. For the "APPS" tab, or a tag with no matching group, it takes every app of
 * AppsCustomizePagedView plus the model apps placed in drawer folders. It then sorts them with an
 * AppTitleComparator built on the default-locale Collator and hands them to a new
 * RecentAppsAdapter. The scroll listener passes the first visible row to that adapter so it can
 * highlight its section.
 */
package com.zentavio.launcher;

import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.AbsListView;
import android.widget.ListView;

import com.zentavio.launcher.list.PinnedHeaderListView;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

public final class AppsListView extends PagedViewBase {
    Launcher launcher;
    AppsCustomizePagedView appsView;
    ListView listView;
    LayoutInflater layoutInflater;

    @Override
    public final void clearList() {
        // Drops the list's child views without requesting a layout; refreshAdapter sets a new
        // adapter right after calling this.
        this.listView.removeAllViewsInLayout();
        // setLayerType exists only from API 16.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            setLayerType(LAYER_TYPE_NONE, null);
        }
    }

    @Override
    public final int getViewType() {
        return 1;
    }

    @Override
    public final void clearKeyListeners() {
        // Clears the key listener of each child of the layout returned by getPageLayout; rows
        // inside the list view are not touched here.
        AppsPageCellLayout layout = getPageLayout();
        int childCount = layout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            layout.getChildAt(i).setOnKeyListener(null);
        }
    }

    @Override
    public final void refreshAdapter() {
        // Does nothing if the list view is null; the constructor creates it.
        if (this.listView != null) {
            clearList();
            ArrayList tabApps = new ArrayList();
            ArrayList folderApps = new ArrayList();
            if (!TextUtils.equals(groupName, "APPS")) {
                Iterator it = this.appsView.customGroups.iterator();
                boolean found = false;
                while (it.hasNext()) {
                    AppCategory appCategory = (AppCategory) it.next();
                    if (TextUtils.equals(groupName, appCategory.tag)) {
                        tabApps.addAll(appCategory.apps);
                        // A matched custom group shows only its own apps, so the folder list stays
                        // empty.
                        folderApps.clear();
                        found = true;
                        break;
                    }
                }
                // No category matches this tab: show all apps instead
                if (!found) {
                    tabApps.addAll(AppsCustomizePagedView.apps);
                    folderApps = collectMatchingApps();
                }
            } else {
                tabApps.addAll(AppsCustomizePagedView.apps);
                folderApps = collectMatchingApps();
            }
            // Both lists are joined without removing duplicates, and the sort below sets the final
            // order.
            ArrayList shownApps = new ArrayList();
            shownApps.addAll(folderApps);
            shownApps.addAll(tabApps);
            Collator collator = Collator.getInstance();
            Collections.sort(shownApps, new AppTitleComparator(this, collator));
            // Each refresh builds a new adapter over a new list, so the old adapter's data is not
            // changed.
            RecentAppsAdapter adapter = new RecentAppsAdapter(this, shownApps);
            this.listView.setAdapter(adapter);
        }
    }

    // Apps of the model that are also placed in drawer folders
    private ArrayList collectMatchingApps() {
        // For every item of every drawer folder, scans all model apps. An app placed in two
        // folders is therefore added twice, and the work grows as folder items times model apps.
        ArrayList matches = new ArrayList();
        for (FolderInfo folder : LauncherModel.drawerFolders.values()) {
            for (ShortcutHolder shortcutHolder : folder.items) {
                ArrayList modelApps = launcher.getModel().allAppsList.apps;
                int i = 0;
                while (i < modelApps.size()) {
                    AppInfo appInfo = (AppInfo) modelApps.get(i);
                    // Each folder item's intent must carry a component, since getComponent() is
                    // dereferenced; compareTo gives 0 only when package and class names both
                    // match.
                    if (shortcutHolder.intent.getComponent().compareTo(appInfo.componentName) == 0) {
                        matches.add(appInfo);
                    }
                    i++;
                }
            }
        }
        return matches;
    }

	@Override
	public final void selectPosition(int indexInGroup) {
		// Selects the row at this index of the sorted adapter, which brings it into view.
		listView.setSelection(indexInGroup);
	}

	AppsListView(Launcher launcher, AppsCustomizePagedView appsView) {
		super(launcher, null, appsView);
		this.launcher = launcher;
		this.appsView = appsView;
		this.listView = new PinnedHeaderListView(launcher);
		// Scrolling (or the fast-scroll letters) highlights the section in view.
		listView.setFastScrollEnabled(true);
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Only a RecentAppsAdapter is told the first visible row; before refreshAdapter
				// first runs there is no adapter, so instanceof is false and nothing happens.
				if (view.getAdapter() instanceof RecentAppsAdapter) {
					((RecentAppsAdapter) view.getAdapter()).highlightSection(firstVisibleItem);
				}
			}
		});
		addView(listView);
	}
}
