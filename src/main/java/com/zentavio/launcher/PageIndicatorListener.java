/*
 * Keeps two indicator images in step with a ViewPager's first two pages. When page 0 or 1 is
 * selected, that page's image gets the selected drawable and the other image gets the unselected
 * one. Scroll progress and scroll-state changes are ignored, so the indicators change only once a
 * page is selected.
 */
package com.zentavio.launcher;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;

final class PageIndicatorListener implements ViewPager.OnPageChangeListener {
    final ImageView firstIndicator;
    final ImageView secondIndicator;
    final Launcher launcher;

    PageIndicatorListener(Launcher launcher, ImageView firstIndicator, ImageView secondIndicator) {
        this.launcher = launcher;
        this.firstIndicator = firstIndicator;
        this.secondIndicator = secondIndicator;
    }

    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    public final void onPageSelected(int position) {
        switch (position) {
            case 0:
                this.firstIndicator.setImageResource(R.drawable.page_indicator_selected);
                this.secondIndicator.setImageResource(R.drawable.page_indicator_unselected);
                return;
            case 1:
                this.firstIndicator.setImageResource(R.drawable.page_indicator_unselected);
                this.secondIndicator.setImageResource(R.drawable.page_indicator_selected);
                return;
            // A page index other than 0 or 1 leaves both indicators as they were.
            default:
                return;
        }
    }

    public final void onPageScrollStateChanged(int state) {
    }
}
