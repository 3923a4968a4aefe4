/*
 * On a background thread it refreshes the view's category and reads the stored apps for it; back
 * on the UI thread it keeps the list on the view and hands it to the page.
 */
package com.zentavio.slidingmenu;

import android.os.AsyncTask;

import com.zentavio.launcher.util.AppInstallUtil;

import java.util.ArrayList;

/**
 * Re-reads the stored sidebar apps and shows them on the favourite-apps page.
 */
final class AppLoadTask extends AsyncTask<Void, Void, ArrayList> {
    final FavoriteAppContainerView view;

    AppLoadTask(FavoriteAppContainerView view) {
        this.view = view;
    }

    @Override
    protected final ArrayList doInBackground(Void... params) {
        view.loadCategory();
        return AppInstallUtil.loadApps(view.context, view.category);
    }

    @Override
    protected final void onPostExecute(ArrayList apps) {
        view.appList = apps;
        // Records which category the list now shown belongs to.
        view.lastCategory = view.category;
        view.page.setApps(apps, view.category);
    }
}
