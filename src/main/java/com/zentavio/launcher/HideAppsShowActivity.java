/*
 * Lists every launchable package except the launcher's own, once each, with a check box,
 * pre-checking those already stored under KEY_HIDDEN_APPS. Done writes the checked packages back
 * to the store and returns RESULT_OK. The packages list and the ListView share positions, so row i
 * always stands for packages.get(i). isActive is true only between onResume and onPause.
 */
package com.zentavio.launcher;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.zentavio.launcher.data.HiddenAppsStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The hidden apps screen: the installed apps with a check box each; the checked ones are hidden
 * from the drawer when Done is pressed.
 */
public class HideAppsShowActivity extends Activity implements View.OnClickListener {
    /** True while the screen is in front (it is paused before the Launcher resumes). */
    public static boolean isActive;
    /**
     * Filled in the same order as the adapter's labels, so one index serves both.
     */
    private final ArrayList<String> packages = new ArrayList<>();
    private ListView listView;

    /**
     * The launcher reloads its apps when the result for this request code comes back.
     */
    public static void start(Launcher launcher, int requestCode) {
        launcher.startActivityForResult(new Intent(launcher, HideAppsShowActivity.class), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hide_apps_activity);
        PackageManager pm = getPackageManager();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        ArrayList<String> labels = new ArrayList<>();
        for (ResolveInfo info : pm.queryIntentActivities(main, 0)) {
            String packageName = info.activityInfo.packageName;
            // A package with several launcher activities gets one row, labelled by its first
            // activity in the query result.
            if (!packageName.equals(getPackageName()) && !packages.contains(packageName)) {
                packages.add(packageName);
                labels.add(info.loadLabel(pm).toString());
            }
        }
        listView = (ListView) findViewById(R.id.hidden_apps_list);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, labels));
        List<String> hidden = HiddenAppsStore.getInstance(this).getPackages(HiddenAppsStore.KEY_HIDDEN_APPS);
        // Runs after setAdapter so that the row positions exist to be checked.
        for (int i = 0; i < packages.size(); i++) {
            listView.setItemChecked(i, hidden.contains(packages.get(i)));
        }
        findViewById(R.id.hidden_apps_done).setOnClickListener(this);
    }

    /** Done: stores the checked apps as hidden and closes the screen. */
    @Override
    public void onClick(View view) {
        ArrayList<String> hidden = new ArrayList<>();
        SparseBooleanArray checked = listView.getCheckedItemPositions();
        for (int i = 0; i < packages.size(); i++) {
            // get returns false both for rows never checked and for rows that were unchecked
            // again.
            if (checked.get(i)) {
                hidden.add(packages.get(i));
            }
        }
        // Sorting makes the stored list independent of the package manager's query order.
        Collections.sort(hidden);
        HiddenAppsStore.getInstance(this).setPackages(HiddenAppsStore.KEY_HIDDEN_APPS, hidden);
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        isActive = true;
    }

    @Override
    protected void onPause() {
        // Cleared before super.onPause, so it is already false when the launcher resumes.
        isActive = false;
        super.onPause();
    }
}
