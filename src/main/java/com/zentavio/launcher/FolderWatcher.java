package com.zentavio.launcher;

/**
 * Keeps the folder icon it watches for; FolderIcon creates one for its layout and one for drops.
 */
final class FolderWatcher {
    final FolderIcon icon;

    FolderWatcher(FolderIcon icon) {
        this.icon = icon;
    }
}
