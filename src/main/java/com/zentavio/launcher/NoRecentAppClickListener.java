/*
 * Shows a long toast when the placeholder row that RecentAppsAdapter displays with no recent apps
 * is clicked.
 */
package com.zentavio.launcher;

import android.view.View;
import android.widget.Toast;

final class NoRecentAppClickListener implements View.OnClickListener {
    final RecentAppsAdapter owner;

    NoRecentAppClickListener(RecentAppsAdapter owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        Toast.makeText(owner.launcher, "No recent app for now.  (You can disable this in setting)", Toast.LENGTH_LONG).show();
    }
}
