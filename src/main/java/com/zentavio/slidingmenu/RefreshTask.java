package com.zentavio.slidingmenu;

/**
 * Re-applies the sidebar colour and starts the sidebar pages (memory scan, app list reload).
 */
final class RefreshTask implements Runnable {
    final BaseActivity activity;

    RefreshTask(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.updateBackground();
        if (activity.contentFragment instanceof ContentFragment) {
            ((ContentFragment) activity.contentFragment).startPages();
        }
    }
}
