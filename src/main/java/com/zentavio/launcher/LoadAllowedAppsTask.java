/*
 * Filters the edit-mode view's app list on a background thread, keeping the component names whose
 * package the provider allows. It then dismisses the progress dialog and passes the list to the
 * launcher on the main thread.
 */
package com.zentavio.launcher;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.Iterator;

final class LoadAllowedAppsTask extends AsyncTask {
    final ProgressDialog dialog;
    final EditModePagedView view;

    LoadAllowedAppsTask(EditModePagedView editModePagedView, ProgressDialog progressDialog) {
        this.view = editModePagedView;
        this.dialog = progressDialog;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        LauncherProvider provider = AppComponent.getProvider();
        ArrayList allowedApps = new ArrayList();
        // With no provider, the result is an empty list rather than null, so onAppsLoaded still
        // runs.
        if (provider != null) {
            Iterator it = this.view.appList.iterator();

            while (it.hasNext()) {
                AppInfo appInfo = (AppInfo) it.next();
                // Apps without a component name are skipped before the package lookup.
                if (appInfo.componentName!=null && provider.isAllowed(appInfo.componentName.getPackageName())) {
                    allowedApps.add(appInfo.componentName);
                }
            }
        }

        return allowedApps;
    }

    @Override
    protected final void onPostExecute(Object obj) {
        ArrayList allowedApps = (ArrayList) obj;
        // The dialog is dismissed before the launcher receives the list.
        this.dialog.dismiss();
        this.view.launcher.onAppsLoaded(allowedApps);
    }
}
