package com.zentavio.launcher;

/**
 * Ends a folder icon's press feedback once its release animation has played.
 */
final class ClearPressedRunnable implements Runnable {
    final FolderIcon icon;

    ClearPressedRunnable(FolderIcon icon) {
        this.icon = icon;
    }

    @Override
    public void run() {
        icon.clearAnimation();
        icon.animationReady = true;
    }
}
