package com.zentavio.launcher;

/**
 * Runs when the drop animation of an item into a folder icon has ended: the item stops being
 * pending and the folder's listeners show it.
 */
final class DelayedAddRunnable implements Runnable {
    final FolderIcon icon;
    final ShortcutHolder item;

    DelayedAddRunnable(FolderIcon icon, ShortcutHolder item) {
        this.icon = icon;
        this.item = item;
    }

    @Override
    public void run() {
        icon.pendingItems.remove(item);
        icon.info.dropCompleted();
    }
}
