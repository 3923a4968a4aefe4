/*
 * Loads the app picker's data off the main thread and then fills its list. doInBackground reads
 * the group's members from GroupRepository, copies the full app list, lets the activity prepare
 * it, and sorts the copy with AppNameComparator. onPostExecute runs on the main thread and
 * replaces the adapter's items with the sorted copy.
 */
package com.zentavio.launcher;

import android.os.AsyncTask;

import com.zentavio.launcher.group.GroupRepository;

import java.util.ArrayList;
import java.util.Collections;

final class LoadAppsTask extends AsyncTask {
    final AppsDrawerGroupSelectAppsActivity activity;

    LoadAppsTask(AppsDrawerGroupSelectAppsActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        activity.repository = GroupRepository.getInstance(activity);
        // Members must be loaded before the sort, because AppNameComparator reads
        // selectedComponents to put members first.
        activity.selectedComponents = activity.repository.getMembers(activity.groupKey);
        // clone makes a shallow copy, so sorting it does not reorder allAppsList.apps.
        activity.sortedApps = (ArrayList) activity.appsHolder.allAppsList.apps.clone();
        activity.prepareApps();
        activity.applySortedList((ArrayList) activity.appsHolder.allAppsList.apps.clone());
        Collections.sort(activity.sortedApps, new AppNameComparator(this));
        return null;
    }

    @Override
    protected void onPostExecute(Object object) {
        super.onPostExecute(object);
        if (activity.adapter != null) {
            if (activity.listView != null) {
                // The adapter's list is reused if it exists and created otherwise. Nothing is
                // shown if the adapter or the list view is missing.
                if (activity.adapter.items != null) {
                    activity.adapter.items.clear();
                } else {
                    activity.adapter.items = new ArrayList();
                }
                activity.adapter.items.addAll(activity.sortedApps);
                activity.adapter.notifyDataSetChanged();
            }
        }
    }
}
