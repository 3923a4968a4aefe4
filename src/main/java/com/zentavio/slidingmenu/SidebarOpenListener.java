package com.zentavio.slidingmenu;

import com.zentavio.slidingmenu.lib.SlidingMenu;

/**
 * Once the sidebar is fully open, its pages are refreshed (RefreshTask).
 */
final class SidebarOpenListener implements SlidingMenu.OnOpenListener {
    final BaseActivity activity;

    SidebarOpenListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onOpen() {
        activity.getSlidingMenu().post(activity.refreshTask);
    }
}
