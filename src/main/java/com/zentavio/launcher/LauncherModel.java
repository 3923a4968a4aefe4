/*
 * Keeps the launcher's in-memory copy of the installed apps, the widget providers and the stored
 * favorites, and writes item changes back through the content resolver. loadAllApps and
 * loadWorkspace build fresh state and push it to the Launcher passed in. onReceive applies each
 * package broadcast to the app list and pushes the added, updated and removed deltas to the
 * launcher registered by initialize. The static helpers write favorites rows and keep the static
 * folder maps in step with inserts and deletes, so every caller in the process shares those maps.
 * The ad helpers fill the stored shortcuts whose intent carries the ad marker by broadcasting
 * UPDATE_DESKTOP_ICON.
 */
package com.zentavio.launcher;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.charging.model.OfferItem;
import com.zentavio.ad.AdManager;
import com.zentavio.ad.YeahMobiService;
import com.zentavio.launcher.compat.ActivityEntry;
import com.zentavio.launcher.compat.AppsProvider;
import com.zentavio.launcher.compat.UserHandleWrapper;
import com.zentavio.launcher.setting.prefs.SettingsPrefs;

import org.json.JSONException;

import java.lang.ref.WeakReference;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The launcher's data: the installed apps (kept current by the package broadcasts) and the items
 * stored in the favorites table, with the calls that store them.
 */
public class LauncherModel extends BroadcastReceiver {
    /** Every folder read or added, by id. */
    static final HashMap<Long, FolderInfo> allFolders = new HashMap<Long, FolderInfo>();
    /** The folders of the drawer (container -200), by id. */
    static final HashMap<Long, FolderInfo> drawerFolders = new HashMap<Long, FolderInfo>();
    /** The installed widget providers, by package. */
    static final HashMap<String, List<AppWidgetProviderInfo>> widgetProvidersByPackage =
            new HashMap<String, List<AppWidgetProviderInfo>>();

    /**
     * Shared with every AppInfo built here. readItem also uses it to look up a title for shortcuts
     * stored without one.
     */
    final IconCache iconCache;
    /**
     * loadAllApps replaces this list as a whole. onReceive changes it in place and drains its
     * added, updated and removed lists after each broadcast.
     */
    AppsListModel allAppsList;
    private final Context context;
    /**
     * Held weakly so the model does not keep a destroyed Launcher alive. get() returns null until
     * initialize runs, or after the launcher is collected; onReceive still updates the list then,
     * but delivers nothing.
     */
    private WeakReference<Launcher> callbacks = new WeakReference<Launcher>(null);

    /** A stored widget: which app widget id it shows. */
    static final class WidgetItemInfo extends AppItemInfo {
        final int appWidgetId;

        /**
         * The widget type is set here so onAddToDatabase writes it for new widgets. readItem later
         * overwrites it with the stored type, which may be the custom widget type.
         */
        WidgetItemInfo(int appWidgetId) {
            this.appWidgetId = appWidgetId;
            itemType = ITEM_TYPE_APPWIDGET;
        }

        @Override
        void onAddToDatabase(ContentValues values) {
            // The superclass writes the shared columns first, and the widget id is added on top of
            // them.
            super.onAddToDatabase(values);
            values.put(FavoritesTable.APPWIDGET_ID, appWidgetId);
        }
    }

    LauncherModel(Context context) {
        this.context = context;
        this.iconCache = new IconCache(context);
        // loadAllApps later swaps this list for a freshly scanned one.
        this.allAppsList = newAppsList();
    }

    /** The launcher that gets what the model loads and changes (null to stop). */
    void initialize(Launcher launcher) {
        callbacks = new WeakReference<Launcher>(launcher);
    }

    /**
     * Every list built here gets a filter that rejects apps in the launcher's own package. The
     * filter is rebuilt each time a list is created.
     */
    private AppsListModel newAppsList() {
        final String ownPackage = context.getPackageName();
        return new AppsListModel(iconCache, new AppsFilter() {
            @Override
            public boolean accept(AppInfo app) {
                // The launcher does not list itself.
                return !ownPackage.equals(app.componentName.getPackageName());
            }
        });
    }

    static IntentFilter packageFilter() {
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addAction(Intent.ACTION_PACKAGE_CHANGED);
        // Package broadcasts carry the package name as a package: URI, so without this data scheme
        // the filter matches none of them.
        filter.addDataScheme("package");
        return filter;
    }

    // Installed apps

    /** Lists every launchable activity and every widget provider again, and hands them on. */
    void loadAllApps(Launcher launcher) {
        // The scan fills a new list, and allAppsList is replaced only once the scan is complete.
        AppsListModel list = newAppsList();
        UserHandleWrapper user = UserHandleWrapper.myUserHandle();
        // Each entry returned for the current user is cast to ActivityEntry and wrapped in an
        // AppInfo built with the shared icon cache.
        for (Object entry : AppsProvider.getInstance(context).getActivities(null, user)) {
            list.add(new AppInfo(context, (ActivityEntry) entry, user, iconCache));
        }
        // The scan records every app as added. Clearing that record keeps the next onReceive from
        // reporting all of them to the launcher as new installs.
        list.addedApps.clear();
        allAppsList = list;
        loadWidgetProviders();
        // With a null launcher the model is still refreshed; only the bind is skipped.
        if (launcher != null) {
            launcher.bindAllApps(allAppsList.apps);
        }
    }

    private void loadWidgetProviders() {
        // The static map is cleared and rebuilt from scratch, so a removed package's providers
        // drop out. Two providers from package "a" end up in one list under the key "a".
        widgetProvidersByPackage.clear();
        for (AppWidgetProviderInfo info : AppWidgetManager.getInstance(context).getInstalledProviders()) {
            String packageName = info.provider.getPackageName();
            List<AppWidgetProviderInfo> providers = widgetProvidersByPackage.get(packageName);
            if (providers == null) {
                providers = new ArrayList<AppWidgetProviderInfo>();
                widgetProvidersByPackage.put(packageName, providers);
            }
            providers.add(info);
        }
    }

    /** A package was installed, updated or removed: the app list follows and the launcher is told. */
    @Override
    public void onReceive(Context receiverContext, Intent intent) {
        String action = intent.getAction();
        Uri data = intent.getData();
        // For a data URI of package:com.example, the scheme-specific part is "com.example". A
        // missing URI or an empty name ends the handling.
        String packageName = data != null ? data.getSchemeSpecificPart() : null;
        if (packageName == null || packageName.length() == 0) {
            return;
        }
        // During an update the system sends REMOVED and then ADDED, both with EXTRA_REPLACING
        // true. A fresh install goes to addPackage and raises the install count. The removal half
        // of an update is ignored. ADDED while replacing, CHANGED, and a real removal all go to
        // updatePackage, and only the real removal raises the uninstall count.
        boolean replacing = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false);
        UserHandleWrapper user = UserHandleWrapper.myUserHandle();
        if (Intent.ACTION_PACKAGE_ADDED.equals(action) && !replacing) {
            allAppsList.addPackage(context, packageName, user);
            SettingsPrefs.setInstallAppNumber(context, SettingsPrefs.getInstallAppNumber(context) + 1);
        } else if (Intent.ACTION_PACKAGE_REMOVED.equals(action) && replacing) {
            // The ADDED broadcast that follows brings the new version.
            return;
        } else {
            allAppsList.updatePackage(context, packageName, user);
            if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
                SettingsPrefs.setUninstallAppNumber(context, SettingsPrefs.getUninstallAppNumber(context) + 1);
            }
        }
        // Snapshots are taken before the shared lists are cleared, so the launcher gets lists that
        // later broadcasts do not change.
        ArrayList added = new ArrayList(allAppsList.addedApps);
        ArrayList updated = new ArrayList(allAppsList.updatedApps);
        ArrayList removed = new ArrayList(allAppsList.removedApps);
        allAppsList.addedApps.clear();
        allAppsList.updatedApps.clear();
        allAppsList.removedApps.clear();
        // Providers are rescanned on every handled broadcast, so widgets of a new, changed or
        // removed package are reflected.
        loadWidgetProviders();
        Launcher launcher = callbacks.get();
        if (launcher != null) {
            launcher.bindAppsChanged(added, updated, removed);
        }
    }

    // The favorites table

    /** Reads the stored items, fills the folder maps and hands the top-level items to the launcher. */
    void loadWorkspace(Launcher launcher) {
        // The maps are emptied first, so folders deleted since the last load do not linger. If the
        // query below fails, they stay empty.
        allFolders.clear();
        drawerFolders.clear();
        ArrayList<AppItemInfo> items = new ArrayList<AppItemInfo>();
        ArrayList<ShortcutHolder> folderItems = new ArrayList<ShortcutHolder>();
        // Rows come sorted by container, screen, row and column. Top-level items therefore arrive
        // in reading order, and folder contents are attached in that same order.
        Cursor c = context.getContentResolver().query(FavoritesTable.CONTENT_URI, null, null, null,
                FavoritesTable.CONTAINER + ", " + FavoritesTable.SCREEN + ", " + FavoritesTable.CELLY + ", "
                        + FavoritesTable.CELLX);
        // A null cursor returns without binding, so the launcher keeps whatever it already shows.
        if (c == null) {
            return;
        }
        try {
            while (c.moveToNext()) {
                AppItemInfo item = readItem(c);
                // readItem returns null for a shortcut whose intent URI cannot be parsed. Such
                // rows are skipped but stay in the table.
                if (item == null) {
                    continue;
                }
                if (item instanceof FolderInfo) {
                    allFolders.put(item.id, (FolderInfo) item);
                    if (item.container == AppItemInfo.CONTAINER_APPSCUSTOMIZE) {
                        drawerFolders.put(item.id, (FolderInfo) item);
                    }
                }
                // A non-negative container is taken as a folder id, and only shortcuts are placed
                // in folders. A folder or widget row with such a container still goes to the
                // top-level list.
                if (item.container >= 0 && item instanceof ShortcutHolder) {
                    folderItems.add((ShortcutHolder) item);
                } else {
                    items.add(item);
                }
            }
        } finally {
            c.close();
        }
        // Contents are attached only after every row is read, so a folder's own row may fall
        // anywhere in the order. A shortcut whose folder id is not in allFolders is dropped: it is
        // neither bound nor deleted.
        for (ShortcutHolder item : folderItems) {
            FolderInfo folder = allFolders.get(item.container);
            if (folder != null) {
                folder.add(item);
            }
        }
        if (launcher != null) {
            launcher.bindItems(items);
        }
    }

    private AppItemInfo readItem(Cursor c) {
        // getColumnIndexOrThrow throws IllegalArgumentException if the table lacks a column, so
        // the read fails instead of returning a half-filled item.
        int itemType = c.getInt(c.getColumnIndexOrThrow(FavoritesTable.ITEM_TYPE));
        AppItemInfo item;
        if (itemType == AppItemInfo.ITEM_TYPE_FOLDER) {
            item = new FolderInfo();
            byte[] icon = c.getBlob(c.getColumnIndexOrThrow(FavoritesTable.ICON));
            // The icon dialog stores a folder's own icon as type 2; a reset keeps the bytes.
            if (icon != null && c.getInt(c.getColumnIndexOrThrow(FavoritesTable.ICON_TYPE)) == 2) {
                ((FolderInfo) item).hasCustomIcon = true;
                ((FolderInfo) item).customIcon = BitmapFactory.decodeByteArray(icon, 0, icon.length);
            }
        } else if (itemType == AppItemInfo.ITEM_TYPE_APPWIDGET || itemType == AppItemInfo.ITEM_TYPE_CUSTOM_WIDGET) {
            // Both widget types become a WidgetItemInfo carrying the stored app widget id. Their
            // real type is restored from itemType below.
            item = new WidgetItemInfo(c.getInt(c.getColumnIndexOrThrow(FavoritesTable.APPWIDGET_ID)));
        } else {
            // Every other type is read as a shortcut: its stored intent URI, plus an icon if bytes
            // are stored.
            ShortcutHolder shortcut = new ShortcutHolder();
            String uri = c.getString(c.getColumnIndexOrThrow(FavoritesTable.INTENT));
            try {
                // The column holds an Intent URI string. A null string gives a shortcut with no
                // intent; an unparsable one drops the whole row.
                shortcut.intent = uri != null ? Intent.parseUri(uri, 0) : null;
            } catch (URISyntaxException e) {
                return null;
            }
            byte[] icon = c.getBlob(c.getColumnIndexOrThrow(FavoritesTable.ICON));
            if (icon != null) {
                // decodeByteArray returns null for bytes it cannot decode, and setIcon is then
                // called with null.
                Bitmap bitmap = BitmapFactory.decodeByteArray(icon, 0, icon.length);
                shortcut.setIcon(bitmap);
            }
            item = shortcut;
        }
        // The shared columns are read for every type. This overwrites the default itemType
        // WidgetItemInfo set, so custom widgets keep their own type.
        item.id = c.getLong(c.getColumnIndexOrThrow(FavoritesTable.ID));
        item.itemType = itemType;
        item.title = c.getString(c.getColumnIndexOrThrow(FavoritesTable.TITLE));
        item.container = c.getLong(c.getColumnIndexOrThrow(FavoritesTable.CONTAINER));
        item.screen = c.getLong(c.getColumnIndexOrThrow(FavoritesTable.SCREEN));
        item.cellX = c.getInt(c.getColumnIndexOrThrow(FavoritesTable.CELLX));
        item.cellY = c.getInt(c.getColumnIndexOrThrow(FavoritesTable.CELLY));
        item.spanX = c.getInt(c.getColumnIndexOrThrow(FavoritesTable.SPANX));
        item.spanY = c.getInt(c.getColumnIndexOrThrow(FavoritesTable.SPANY));
        if (item instanceof ShortcutHolder && item.title == null && ((ShortcutHolder) item).intent != null) {
            // The title falls back to the icon cache's label for the intent's component. That
            // component may be null for intents that name none.
            item.title = iconCache.getTitle(((ShortcutHolder) item).intent.getComponent());
        }
        return item;
    }

    /** Stores a new item at the position and gives it its id. */
    static void addItemToDatabase(Context context, AppItemInfo item, long container, long screen, int cellX, int cellY) {
        // The position is put on the item before onAddToDatabase runs, so the values it writes see
        // the new place.
        item.container = container;
        item.screen = screen;
        item.cellX = cellX;
        item.cellY = cellY;
        ContentValues values = new ContentValues();
        item.onAddToDatabase(values);
        Uri result = context.getContentResolver().insert(FavoritesTable.CONTENT_URI, values);
        if (result != null) {
            item.id = ContentUris.parseId(result);
        }
        if (item instanceof FolderInfo) {
            // The folder is registered under whatever id it now holds. drawerFolders is filled
            // only by loadWorkspace.
            allFolders.put(item.id, (FolderInfo) item);
        }
    }

    /** Stores the item's new position, or stores the item when it has never been stored. */
    static void addOrMoveItemInDatabase(Context context, AppItemInfo item, long container, long screen, int cellX,
            int cellY) {
        // NO_ID marks an item that was never stored. Anything else is assumed to have a row to
        // update.
        if (item.id == AppItemInfo.NO_ID) {
            addItemToDatabase(context, item, container, screen, cellX, cellY);
        } else {
            moveItemInDatabase(context, item, container, screen, cellX, cellY);
        }
    }

    static void moveItemInDatabase(Context context, AppItemInfo item, long container, long screen, int cellX, int cellY) {
        item.container = container;
        item.screen = screen;
        item.cellX = cellX;
        item.cellY = cellY;
        // Only the four position columns are written; the row's other columns keep their stored
        // values.
        ContentValues values = new ContentValues();
        values.put(FavoritesTable.CONTAINER, container);
        values.put(FavoritesTable.SCREEN, screen);
        values.put(FavoritesTable.CELLX, cellX);
        values.put(FavoritesTable.CELLY, cellY);
        updateItem(context, values, item);
    }

    /** Writes the given columns of the item's row. */
    static void updateItem(Context context, ContentValues values, AppItemInfo item) {
        // The row URI makes the provider add an id clause. The update count is not checked, so a
        // missing row changes nothing and raises no error.
        context.getContentResolver().update(FavoritesTable.getContentUri(item.id), values, null, null);
    }

    /** Removes the item's row; a folder's contents go with it. */
    static void deleteItemFromDatabase(Context context, AppItemInfo item) {
        ContentResolver resolver = context.getContentResolver();
        // The folder's own row goes first, then every row whose container is the folder's id. Both
        // maps then drop the folder.
        resolver.delete(FavoritesTable.getContentUri(item.id), null, null);
        if (item instanceof FolderInfo) {
            resolver.delete(FavoritesTable.CONTENT_URI, FavoritesTable.CONTAINER + " = ?",
                    new String[] {String.valueOf(item.id)});
            allFolders.remove(item.id);
            drawerFolders.remove(item.id);
        }
    }

    static FolderInfo getFolderById(long id) {
        // Only folders read by loadWorkspace or added in this process are found; any other id
        // gives null.
        return allFolders.get(id);
    }

    /** The ids and intents of the home screen's ad shortcuts (intents marked "kkm_ad_"), oldest first. */
    static Cursor queryAdShortcuts(Context context) {
        // The LIKE pattern matches the marker anywhere in the intent string. Rows come in
        // ascending id order, with the id in column 0 and the intent in column 1.
        return context.getContentResolver().query(FavoritesTable.CONTENT_URI,
                new String[] {FavoritesTable.ID, FavoritesTable.INTENT}, FavoritesTable.INTENT + " LIKE ?",
                new String[] {"%kkm_ad_%"}, FavoritesTable.ID);
    }

    /** The ad shortcuts on the home screen take the stored Yeahmobi offers, one each in turn. */
    static void updateAdShortcuts(Context context) throws JSONException {
        // Offers and shortcuts are paired by position until either runs out: with 3 offers and 2
        // ad shortcuts, the first two offers are applied.
        ArrayList offers = YeahMobiService.loadOffers(context);
        Cursor c = queryAdShortcuts(context);
        if (c == null) {
            return;
        }
        try {
            for (int i = 0; i < offers.size() && c.moveToNext(); i++) {
                OfferItem offer = (OfferItem) offers.get(i);
                // The row id is read as an int and passed on in the broadcast's "_id" extra.
                updateDesktopIcon(context, c.getInt(0), offer.title, offer.iconUrl, offer.clickUrl, c.getString(1));
            }
        } finally {
            c.close();
        }
    }

    /** Puts the next loaded Facebook ad's icon and title on the ad shortcut's view. */
    static void applyAdIcon(BubbleTextView view, Context context) {
        com.facebook.ads.NativeAdsManager ads = AdManager.getInstance(context).getFbAdsManager();
        ShortcutHolder item = (ShortcutHolder) view.getTag();
        // Nothing happens while the ads manager is null. The view's tag must be a ShortcutHolder,
        // or the cast above throws.
        if (ads != null) {
            com.facebook.ads.NativeAd ad = ads.nextNativeAd();
            updateDesktopIcon(context, (int) item.id, ad.getAdTitle(), ad.getAdIcon().getUrl(), null, item.intent.toUri(0));
        }
    }

    /** Has the launcher load the icon and put it, with the title, on the stored shortcut (UPDATE_DESKTOP_ICON). */
    private static void updateDesktopIcon(Context context, int id, String title, String iconUrl, String trackLink,
            String intent) {
        // setPackage limits the broadcast to this app's receivers. The Facebook path passes a null
        // track link.
        context.sendBroadcast(new Intent("com.zentavio.UPDATE_DESKTOP_ICON").setPackage(context.getPackageName())
                .putExtra("_id", id).putExtra("appname", title).putExtra("icon", iconUrl)
                .putExtra("tracklink", trackLink).putExtra("intent_str", intent));
    }
}
