package com.zentavio.slidingmenu;

import com.zentavio.slidingmenu.lib.SlidingMenu;

/**
 * Once the sidebar is closed again, a pending refresh is dropped and the pages stop their tasks.
 */
final class SidebarCloseListener implements SlidingMenu.OnCloseListener {
    final BaseActivity activity;

    SidebarCloseListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClose() {
        activity.getSlidingMenu().removeCallbacks(activity.refreshTask);
        if (activity.contentFragment instanceof ContentFragment) {
            ((ContentFragment) activity.contentFragment).stopPages();
        }
    }
}
