/*
 * Shows the app search view as the whole screen and gives it the model's list of all apps.
 */
package com.zentavio.launcher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zentavio.launcher.util.AppInstallUtil;

/**
 * The desktop search screen: the drawer's app search on a screen of its own, over the installed
 * apps.
 */
public class DesktopSearchActivity extends Activity {
    public static void launch(Context context) {
        AppInstallUtil.startScreen(context, new Intent(context, DesktopSearchActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppsSearchView searchView = (AppsSearchView) getLayoutInflater().inflate(R.layout.apps_search_view, null);
        setContentView(searchView);
        LauncherModel model = AppComponent.getInstance().getModel();
        // An empty list means no apps are loaded yet, so they are loaded before setApps hands the
        // list to the search view.
        if (model.allAppsList.apps.isEmpty()) {
            model.loadAllApps(null);
        }
        searchView.setApps(model.allAppsList.apps);
    }
}
