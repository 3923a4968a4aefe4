package com.zentavio.launcher;

/**
 * Told by a FolderInfo when its items, an item's look or its title change, and when a drop into
 * the folder has settled. The folder icon and the open folder both listen.
 */
public interface FolderListener {
    void onItemsChanged(ShortcutHolder item, boolean added);

    void refreshLayout(ShortcutHolder item);

    void refreshAfterDrop();

    void setTitle(CharSequence title);
}
