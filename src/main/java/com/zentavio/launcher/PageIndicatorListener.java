package com.zentavio.launcher;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;

final class PageIndicatorListener implements ViewPager.OnPageChangeListener {
    final ImageView firstIndicator;
    final ImageView secondIndicator;
    final Launcher launcher;

    PageIndicatorListener(Launcher launcher, ImageView imageView, ImageView imageView2) {
        this.launcher = launcher;
        this.firstIndicator = imageView;
        this.secondIndicator = imageView2;
    }

    public final void onPageScrolled(int i, float f, int i2) {
    }

    /**
     * Only pages 0 and 1 are handled. The two drawables swap between the indicators, so the
     * selected page's indicator gets the first one. Any other index changes nothing.
     */
    public final void onPageSelected(int i) {
        switch (i) {
            case 0:
                this.firstIndicator.setImageResource(R.drawable.page_indicator_selected);
                this.secondIndicator.setImageResource(R.drawable.page_indicator_unselected);
                return;
            case 1:
                this.firstIndicator.setImageResource(R.drawable.page_indicator_unselected);
                this.secondIndicator.setImageResource(R.drawable.page_indicator_selected);
                return;
            default:
                return;
        }
    }

    public final void onPageScrollStateChanged(int i) {
    }
}
