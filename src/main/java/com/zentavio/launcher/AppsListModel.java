/*
 * Keeps the list of launcher apps and records each change in addedApps, removedApps and
 * updatedApps so callers can apply the changes later. Nothing here ever clears those change lists.
 * Entries come from AppsProvider activities, are wrapped as AppInfo with icons from the shared
 * IconCache, and must pass the optional AppsFilter. updatePackage reconciles one package for one
 * user against what the provider reports now.
 */
package com.zentavio.launcher;

import android.content.ComponentName;
import android.content.Context;

import com.zentavio.launcher.compat.ActivityEntry;
import com.zentavio.launcher.compat.AppsProvider;
import com.zentavio.launcher.compat.UserHandleWrapper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class AppsListModel {
    /**
     * All accepted apps, unique by component name.
     */
    public ArrayList apps = new ArrayList(42);
    public ArrayList addedApps = new ArrayList(42);
    public ArrayList removedApps = new ArrayList();
    public ArrayList updatedApps = new ArrayList();
    private IconCache iconCache;
    /**
     * Optional; when it is null, every app is accepted.
     */
    private AppsFilter filter;

    public AppsListModel(IconCache iconCache, AppsFilter filter) {
        this.iconCache = iconCache;
        this.filter = filter;
    }

    /**
     * Appends an app that the filter accepts and whose component is not listed yet, and records it
     * in addedApps. The duplicate check compares component names only, not users.
     */
    public final void add(AppInfo app) {
        if (this.filter == null || this.filter.accept(app)) {
            ArrayList apps = this.apps;
            ComponentName componentName = app.componentName;
            int size = apps.size();
            int i = 0;
            boolean listed = false;
            while (true) {
                if (i >= size) {
                    break;
                } else if (((AppInfo) apps.get(i)).componentName.equals(componentName)) {
                    listed = true;
                    break;
                } else {
                    i++;
                }
            }
            if (!listed) {
                this.apps.add(app);
                this.addedApps.add(app);
            }
        }
    }

    /**
     * Adds every activity the provider reports for the package and user. Each one goes through
     * add, so filtered or already listed components are skipped.
     */
    public final void addPackage(Context context, String packageName, UserHandleWrapper user) {
        Iterator entries = AppsProvider.getInstance(context).getActivities(packageName, user).iterator();
        while (entries.hasNext()) {
            this.add(new AppInfo(context, (ActivityEntry) entries.next(), user, this.iconCache));
        }
    }

    public final void updatePackage(Context context, String packageName, UserHandleWrapper user) {
        Iterator iterator;
        List activities = AppsProvider.getInstance(context).getActivities(packageName, user);
        // A non-empty result is reconciled entry by entry; an empty one removes every app of this
        // package for this user.
        if (activities.size() > 0) {
            // The scan runs backwards so that removing index i does not shift the entries still to
            // be visited.
            int i = this.apps.size() - 1;
            while (i >= 0) {
                AppInfo app = (AppInfo) this.apps.get(i);
                ComponentName componentName = app.intent.getComponent();
                // Apps are matched by user and by the package of their launch intent's component,
                // not by componentName.
                if ((user.equals(app.user)) && (packageName.equals(componentName.getPackageName()))) {
                    boolean installed = false;
                    Iterator iterator1 = activities.iterator();
                    while (true) {
                        if (!iterator1.hasNext()) break;
                        if (((ActivityEntry) iterator1.next()).getComponentName().equals(componentName)) {
                            installed = true;
                            break;
                        }
                    }
                    // An app whose component is no longer among the reported activities is removed
                    // and recorded in removedApps.
                    if (!installed) {
                        this.removedApps.add(app);
                        this.apps.remove(i);
                    }
                }
                i--;
            }
            // Each reported activity is matched to a remaining app by user, package and class
            // name.
            Iterator iterator2 = activities.iterator();
            while (iterator2.hasNext()) {
                ActivityEntry nextApp = (ActivityEntry) iterator2.next();
                String nextPkg = nextApp.getComponentName().getPackageName();
                String nextClass = nextApp.getComponentName().getClassName();
                AppInfo existingApp = null;
                iterator = this.apps.iterator();
                while (true) {
                    if (!iterator.hasNext()) {
                        break;
                    }
                    AppInfo app = (AppInfo) iterator.next();
                    ComponentName componentName = app.intent.getComponent();
                    if ((user.equals(app.user)) && (nextPkg.equals(componentName.getPackageName())) && nextClass.equals(componentName.getClassName())) {
                        existingApp = app;
                        break;
                    }
                }
                // New activities go through add(AppInfo), so the filter and duplicate check still
                // apply. Known ones are refreshed through the icon cache and recorded as updated.
                if (existingApp == null) {
                    AppInfo newApp = new AppInfo(context, nextApp, user, this.iconCache);
                    this.add(newApp);
                } else {
                    this.iconCache.onAppUpdated(existingApp, nextApp, true);
                    this.updatedApps.add(existingApp);
                }
            }
        } else {
            // This loop also runs backwards, for the same removal reason; here each removed app's
            // icon is also dropped from the IconCache.
            for (int i = this.apps.size() - 1; i >= 0; --i) {
                AppInfo app = (AppInfo) this.apps.get(i);
                ComponentName componentName = app.intent.getComponent();
                if ((user.equals(app.user)) && (packageName.equals(componentName.getPackageName()))) {
                    this.removedApps.add(app);
                    this.iconCache.onAppRemoved(componentName, user);
                    this.apps.remove(i);
                }
            }
        }
    }
}
