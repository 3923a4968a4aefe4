package com.zentavio.launcher;

import android.view.View;

/**
 * The drawer as the Launcher drives it: its content layout and the steps of the transition between
 * the home screen and the drawer.
 */
public interface AppsViewProvider {
    View getAppsLayout();

    /** Called before the transition starts. */
    void onLauncherWillShow(Launcher launcher, boolean animated);

    /** Called when the transition starts; toWorkspace is true when the drawer is closing. */
    void onLauncherShown(Launcher launcher, boolean animated, boolean toWorkspace);

    /** Called when the transition has ended. */
    void onLauncherHidden(Launcher launcher, boolean animated, boolean toWorkspace);

    /** Progress of the transition, from 0 (home screen) to 1 (drawer). */
    void onScrollProgress(float progress);
}
