/*
 * Supplies the two fragments of the app-picks pager. It takes them from the activity's fields
 * instead of creating them here.
 */
package com.zentavio.ad;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

final class AppPickPagerAdapter extends FragmentPagerAdapter {
    final AppPickActivity activity;

    public AppPickPagerAdapter(AppPickActivity activity, FragmentManager fragmentManager) {
        super(fragmentManager);
        this.activity = activity;
    }


    @Override
    public final Fragment getItem(int position) {
        // Any position other than 0 or 1 returns null; a getCount of 2 keeps the pager from asking
        // for one.
        if (position == 0)
            return activity.firstFragment;
        else if (position == 1)
            return activity.secondFragment;
        else
            return null;
    }

    @Override
    public final int getCount() {
        return 2;
    }
}
