package com.zentavio.launcher;

import android.content.Context;
import android.graphics.Bitmap;

import com.zentavio.launcher.setting.prefs.SettingsPrefs;

import java.util.ArrayList;

/**
 * A folder on the home screen or in the drawer (container -200): its title, its shortcuts and its
 * custom icon. The flags below are set by whoever shows the folder.
 */
public class FolderInfo extends AppItemInfo {
    public ArrayList<ShortcutHolder> items = new ArrayList<ShortcutHolder>();
    public boolean isVisible = true;
    public boolean isLocked;
    public boolean isPinned;
    public boolean isDefault;
    public boolean isAnimating;
    public boolean hasCustomIcon;
    public Bitmap customIcon;

    public FolderInfo() {
        itemType = ITEM_TYPE_FOLDER;
    }

    /** Adds a shortcut to the folder's contents. */
    public void add(ShortcutHolder item) {
        items.add(item);
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onItemsChanged(item, true);
        }
    }

    public void remove(ShortcutHolder item) {
        items.remove(item);
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onItemsChanged(item, false);
        }
    }

    /** Whether the folder's id is in the stored list under the key (ids written as ":id;"). */
    private static boolean isListed(Context context, String key, long id) {
        return SettingsPrefs.getString(context, key).contains(":" + id + ";");
    }

    public static boolean isLockedFor(Context context, long id) {
        return isListed(context, "pref_locked_folders", id);
    }

    public static boolean isPinnedFor(Context context, long id) {
        return isListed(context, "pref_pinned_folders", id);
    }

    public static boolean isDefaultFor(Context context, long id) {
        return isListed(context, "pref_default_folders", id);
    }

    // View side: the folder icon and the open folder listen to this info.
    final ArrayList<FolderListener> listeners = new ArrayList<FolderListener>();

    void addListener(FolderListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    void removeListener(FolderListener listener) {
        listeners.remove(listener);
    }

    void setTitle(CharSequence title) {
        this.title = title;
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).setTitle(title);
        }
    }

    /** The drop animation of an added item has ended. */
    void dropCompleted() {
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).refreshAfterDrop();
        }
    }

    /** Puts the items in reading order: by row (cellX inside a folder), then by column (cellY). */
    void prepareItems() {
        java.util.Collections.sort(items, new java.util.Comparator<ShortcutHolder>() {
            @Override
            public int compare(ShortcutHolder a, ShortcutHolder b) {
                return a.cellX != b.cellX ? a.cellX - b.cellX : a.cellY - b.cellY;
            }
        });
    }
}
