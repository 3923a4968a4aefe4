package com.zentavio.ad;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

/**
 * App Picks: two tabs over a pager of two pages (the offer list and the shuffle). Tapping a tab
 * or swiping selects the page and moves the indicator.
 */
public class AppPickActivity extends FragmentActivity {
    AppPickTabIndicator pageIndicator;
    int currentPage;
    Fragment firstFragment;
    Fragment secondFragment;
    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_pick_activity);
        firstFragment = AppPickPageFragment.newInstance(0);
        secondFragment = AppPickPageFragment.newInstance(1);
        pageIndicator = (AppPickTabIndicator) findViewById(R.id.app_pick_indicator);
        findViewById(R.id.app_pick_tab_first).setOnClickListener(new FirstTabClickListener(this));
        findViewById(R.id.app_pick_tab_second).setOnClickListener(new SecondTabClickListener(this));
        viewPager = (ViewPager) findViewById(R.id.app_pick_pager);
        viewPager.setAdapter(new AppPickPagerAdapter(this, getSupportFragmentManager()));
        viewPager.addOnPageChangeListener(new AppPickPageChangeListener(this));
    }

    final void selectPage(int page) {
        viewPager.setCurrentItem(page);
    }
}
