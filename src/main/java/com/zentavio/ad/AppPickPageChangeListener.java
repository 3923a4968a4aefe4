/*
 * Keeps the tab indicator and the activity's currentPage in step with the ViewPager. When a page
 * is selected, it highlights the matching tab and stores the position; scroll callbacks are
 * ignored.
 */
package com.zentavio.ad;

import android.support.v4.view.ViewPager;

final class AppPickPageChangeListener implements ViewPager.OnPageChangeListener {
    final AppPickActivity activity;

    AppPickPageChangeListener(AppPickActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageSelected(int position) {
        activity.pageIndicator.selectTab(position);
        activity.currentPage = position;
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }
}
