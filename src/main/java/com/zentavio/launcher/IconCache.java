package com.zentavio.launcher;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.zentavio.launcher.compat.ActivityEntry;
import com.zentavio.launcher.compat.UserHandleWrapper;

import java.util.HashMap;

/**
 * The launcher's icon cache: the title and icon bitmap of each launchable activity, loaded once from
 * the package manager. AppsListModel calls it back when a package changes.
 */
public class IconCache {
    private static final class CacheEntry {
        CharSequence title;
        Bitmap icon;
    }

    private final Context context;
    private final PackageManager packageManager;
    private final HashMap<ComponentName, CacheEntry> cache = new HashMap<ComponentName, CacheEntry>();

    public IconCache(Context context) {
        this.context = context.getApplicationContext();
        this.packageManager = context.getPackageManager();
    }

    /** Fills the app's title and icon from the cache, loading them from the activity's entry first. */
    public synchronized void getTitleAndIcon(AppInfo app, ActivityEntry entry) {
        CacheEntry cached = cache.get(entry.getComponentName());
        if (cached == null) {
            cached = new CacheEntry();
            cached.title = entry.getLabel(packageManager);
            cached.icon = BitmapUtils.createIconBitmap(entry.getIcon(packageManager), context);
            cache.put(entry.getComponentName(), cached);
        }
        app.title = cached.title;
        app.iconBitmap = cached.icon;
    }

    /** The same for a resolved activity. */
    public synchronized void getTitleAndIcon(AppInfo app, ResolveInfo info) {
        getTitleAndIcon(app, new ActivityEntry(info));
    }

    /** The cached title of an activity, or null when no installed activity matches. */
    public synchronized CharSequence getTitle(ComponentName component) {
        CacheEntry cached = load(component);
        return cached != null ? cached.title : null;
    }

    /** The cached icon of an activity, or the system's default icon when none matches. */
    public synchronized Bitmap getIcon(ComponentName component) {
        CacheEntry cached = load(component);
        if (cached != null) {
            return cached.icon;
        }
        return BitmapUtils.createIconBitmap(packageManager.getDefaultActivityIcon(), context);
    }

    private CacheEntry load(ComponentName component) {
        if (component == null) {
            return null;
        }
        CacheEntry cached = cache.get(component);
        if (cached == null) {
            ResolveInfo info = packageManager.resolveActivity(new Intent().setComponent(component), 0);
            if (info == null || info.activityInfo == null) {
                return null;
            }
            cached = new CacheEntry();
            cached.title = info.loadLabel(packageManager);
            Drawable icon = info.loadIcon(packageManager);
            cached.icon = BitmapUtils.createIconBitmap(icon, context);
            cache.put(component, cached);
        }
        return cached;
    }

    /** A known app changed: its cached title and icon are loaded again (when asked) and applied. */
    public synchronized void onAppUpdated(AppInfo app, ActivityEntry entry, boolean reload) {
        if (reload) {
            cache.remove(entry.getComponentName());
        }
        getTitleAndIcon(app, entry);
    }

    /** An app is gone: its cache entry is dropped. */
    public synchronized void onAppRemoved(ComponentName component, UserHandleWrapper user) {
        cache.remove(component);
    }
}
