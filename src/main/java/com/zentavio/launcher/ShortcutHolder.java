package com.zentavio.launcher;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;

/**
 * An application shortcut placed on the home screen, the hotseat or in a folder.
 */
public class ShortcutHolder extends AppItemInfo {
    public Intent intent;
    /** The cell a drop asked for, before the item is placed. */
    public int dropCellX = -1;
    public int dropCellY = -1;
    private Bitmap icon;

    public ShortcutHolder() {
        itemType = ITEM_TYPE_SHORTCUT;
    }

    /** A shortcut to the activity, with its title and icon from the icon cache. */
    public ShortcutHolder(ComponentName component, IconCache iconCache) {
        this();
        itemType = ITEM_TYPE_APPLICATION;
        intent = AppInfo.makeLaunchIntent(component);
        if (iconCache != null) {
            title = iconCache.getTitle(component);
            icon = iconCache.getIcon(component);
        }
    }

    ShortcutHolder(AppInfo app) {
        this();
        itemType = ITEM_TYPE_APPLICATION;
        intent = new Intent(app.intent);
        title = app.title;
        icon = app.iconBitmap;
    }

    public void setIcon(Bitmap bitmap) {
        icon = bitmap;
    }

    /** The icon, taken from the cache (and kept) when the shortcut has none yet. */
    public Bitmap getIcon(IconCache iconCache) {
        if (icon == null && iconCache != null && intent != null) {
            icon = iconCache.getIcon(intent.getComponent());
        }
        return icon;
    }

    @Override
    void onAddToDatabase(ContentValues values) {
        super.onAddToDatabase(values);
        values.put(FavoritesTable.INTENT, intent != null ? intent.toUri(0) : null);
        if (icon != null && itemType == ITEM_TYPE_SHORTCUT) {
            values.put(FavoritesTable.ICON_TYPE, 1);
            values.put(FavoritesTable.ICON, flattenBitmap(icon));
        }
    }
}
