package com.zentavio.launcher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * The desktop search screen: the drawer's app search on a screen of its own, over the installed
 * apps.
 */
public class DesktopSearchActivity extends Activity {
    public static void launch(Context context) {
        Intent intent = new Intent(context, DesktopSearchActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppsSearchView searchView = (AppsSearchView) getLayoutInflater().inflate(R.layout.apps_search_view, null);
        setContentView(searchView);
        LauncherModel model = AppComponent.getInstance().getModel();
        if (model.allAppsList.apps.isEmpty()) {
            model.loadAllApps(null);
        }
        searchView.setApps(model.allAppsList.apps);
    }
}
