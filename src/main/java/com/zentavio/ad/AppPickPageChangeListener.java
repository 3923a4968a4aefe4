package com.zentavio.ad;

import android.support.v4.view.ViewPager;

final class AppPickPageChangeListener implements ViewPager.OnPageChangeListener {
    final AppPickActivity activity;

    AppPickPageChangeListener(AppPickActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageScrolled(int i, float v, int i1) {
    }

    /**
     * Keeps the indicator and currentPage in step for swipes as well as tab clicks.
     */
    @Override
    public final void onPageSelected(int i) {
        activity.pageIndicator.selectTab(i);
        activity.currentPage = i;
    }

    @Override
    public final void onPageScrollStateChanged(int i) {
    }
}
