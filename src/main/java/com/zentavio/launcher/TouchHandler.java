package com.zentavio.launcher;

import android.view.ViewConfiguration;
import android.view.animation.ScaleAnimation;

/**
 * Press feedback of a folder icon: a finger held past the tap timeout shrinks the icon a little
 * and marks its long-click animation as played, so that the release plays the way back.
 */
final class TouchHandler implements Runnable {
    final FolderIcon icon;

    TouchHandler(FolderIcon icon) {
        this.icon = icon;
    }

    void start() {
        icon.removeCallbacks(this);
        icon.postDelayed(this, ViewConfiguration.getTapTimeout());
    }

    void stop() {
        icon.removeCallbacks(this);
    }

    @Override
    public void run() {
        ScaleAnimation press = new ScaleAnimation(1f, 0.9f, 1f, 0.9f,
                icon.getWidth() / 2f, icon.getHeight() / 2f);
        press.setDuration(100);
        press.setFillAfter(true);
        icon.animationReady = false;
        icon.startAnimation(press);
    }
}
