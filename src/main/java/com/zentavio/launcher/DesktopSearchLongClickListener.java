/*
 * A long press launches DesktopSearchActivity with the application context. Returning false leaves
 * the event unconsumed, so a click may still follow on release.
 */
package com.zentavio.launcher;

import android.view.View;

final class DesktopSearchLongClickListener implements View.OnLongClickListener {
    final Launcher launcher;

    DesktopSearchLongClickListener(Launcher launcher) {
        this.launcher = launcher;
    }

    public final boolean onLongClick(View view) {
        DesktopSearchActivity.launch(this.launcher.getApplicationContext());
        return false;
    }
}
