/*
 * Builds each teaching page on demand as a centred TextView whose clicks go to the launcher, and
 * removes it when the pager destroys it.
 */
package com.zentavio.launcher;

import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The two pages of the teaching view: paging the home screen, and moving icons. A tap on a page
 * closes the teaching view.
 */
final class TeachingPagerAdapter extends PagerAdapter {
    private static final int[] TEXTS = {R.string.teaching_pages, R.string.teaching_drag};
    private final Launcher launcher;

    TeachingPagerAdapter(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public int getCount() {
        return TEXTS.length;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Each call makes a fresh view. The position indexes TEXTS, so it must be 0 or 1.
        TextView page = new TextView(launcher);
        page.setText(TEXTS[position]);
        page.setGravity(Gravity.CENTER);
        page.setTextColor(launcher.getResources().getColor(R.color.menu_text));
        page.setTextSize(18);
        // The same padding, the launcher button size, is used on all four sides.
        int padding = launcher.getResources().getDimensionPixelSize(R.dimen.launcher_button_size);
        page.setPadding(padding, padding, padding, padding);
        page.setOnClickListener(launcher);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // An identity check is enough because instantiateItem returns the page view itself as its
        // key object.
        return view == object;
    }
}
