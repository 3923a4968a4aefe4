package com.zentavio.launcher;

/**
 * Ends a folder icon's preview animation: the icon stops forcing its preview redraw, and the
 * caller's runnable, if any, runs.
 */
final class AnimationEndRunnable implements Runnable {
    final FolderIcon icon;
    final Runnable next;

    AnimationEndRunnable(FolderIcon icon, Runnable next) {
        this.icon = icon;
        this.next = next;
    }

    @Override
    public void run() {
        icon.forceDraw = false;
        icon.invalidate();
        if (next != null) {
            next.run();
        }
    }
}
