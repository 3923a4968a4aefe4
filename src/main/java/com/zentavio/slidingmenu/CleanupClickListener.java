package com.zentavio.slidingmenu;

import android.view.View;

/**
 * A tap on the cleanup card frees memory and measures again; taps during a run are ignored.
 */
final class CleanupClickListener implements View.OnClickListener {
    final CleanupToolView view;

    CleanupClickListener(CleanupToolView view) {
        this.view = view;
    }

    @Override
    public final void onClick(View v) {
        if (!view.running) {
            new ScanTask(view, true).execute();
        }
    }
}
