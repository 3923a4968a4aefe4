/*
 * Hands a ViewPager pages from a list fixed at construction: a page view is added to the container
 * when needed and removed when the pager drops it, and the view itself is the page's key.
 */
package com.zentavio.slidingmenu;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Serves a fixed list of page views to a ViewPager.
 */
final class AppsPagerAdapter extends PagerAdapter {
    private final ArrayList pages;

    AppsPagerAdapter(ArrayList pages) {
        this.pages = pages;
    }

    @Override
    public final int getCount() {
        return pages.size();
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        View page = (View) pages.get(position);
        container.addView(page);
        return page;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        // Identity match works because instantiateItem returns the page view itself as the key.
        return view == object;
    }
}
