/*
 * Builds a two-tab theme list and turns a tap into an apply request. onCreate fills each tab's
 * ListView through bindList, keeping a name list and a parallel package list whose indexes match
 * the adapter positions. The click listeners read both lists at the tapped position and call
 * apply, which sends the choice to the launcher's own package through applyTheme, shows a toast
 * and closes the screen. The tab shown first comes from the EXTRA_TAB extra that launch puts in
 * the intent.
 */
package com.zentavio.launcher.theme.store;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.Toast;

import com.zentavio.launcher.R;
import com.zentavio.launcher.setting.prefs.SettingsPrefs;
import com.zentavio.launcher.theme.ThemePicker;
import com.zentavio.launcher.util.AppInstallUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The theme list, in two tabs: the built-in themes and the installed ones (theme apps, and the
 * downloaded folder themes under SettingsPrefs.themeRootPath). A tap applies the theme through
 * the launcher's ACTION_APPLY_THEME, which stores it.
 */
public class LOStoreTabHostActivity extends Activity {
    public static final String TAB_BUILTIN = "builtin";
    public static final String TAB_DOWNLOADED = "downloaded";
    static final String EXTRA_TAB = "extra_tab";

    /** Opens the list on the given tab (null: the built-in themes). */
    public static void launch(Context context, String tab) {
        // startScreen adds FLAG_ACTIVITY_NEW_TASK when the context is not an activity, so this can
        // be called from a service or the application context.
        Intent intent = new Intent(context, LOStoreTabHostActivity.class).putExtra(EXTRA_TAB, tab);
        AppInstallUtil.startScreen(context, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_theme_store_activity);
        setTitle(R.string.theme_store_title);
        TabHost tabHost = (TabHost) findViewById(android.R.id.tabhost);
        // A TabHost found with findViewById must be set up before any tab is added.
        tabHost.setup();
        tabHost.addTab(tabHost.newTabSpec(TAB_BUILTIN).setIndicator(getString(R.string.theme_store_builtin))
                .setContent(R.id.settings_theme_list_builtin));
        tabHost.addTab(tabHost.newTabSpec(TAB_DOWNLOADED).setIndicator(getString(R.string.theme_store_installed))
                .setContent(R.id.settings_theme_list_downloaded));

        final String[] builtinNames = getResources().getStringArray(R.array.settings_builtin_theme_names);
        final String[] builtinPackages = getResources().getStringArray(R.array.settings_builtin_theme_packages);
        bindList(R.id.settings_theme_list_builtin, Arrays.asList(builtinNames), new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Built-in themes are not folder themes, so no file name is passed; the name and
                // package arrays are read at the same index.
                apply(builtinPackages[position], builtinNames[position], "");
            }
        });
        // Installed: the theme apps (those answering the icon-theme action), then the downloaded
        // folder themes, each named by its folder, which is no installed package.
        final ArrayList<String> names = new ArrayList<String>();
        final ArrayList<String> packages = new ArrayList<String>();
        PackageManager pm = getPackageManager();
        for (ResolveInfo info : pm.queryIntentActivities(new Intent(ThemePicker.ACTION_ICON_THEME), 0)) {
            names.add(String.valueOf(info.loadLabel(pm)));
            packages.add(info.activityInfo.packageName);
        }
        // Positions below this count are theme apps; positions at or above it are folder themes.
        final int themeApps = names.size();
        // list returns null when the folder does not exist or cannot be read, which leaves only
        // the theme apps.
        String[] folders = new File(SettingsPrefs.themeRootPath).list();
        if (folders != null) {
            // Sorted so the folder themes appear in name order after the theme apps.
            Arrays.sort(folders);
            names.addAll(Arrays.asList(folders));
            packages.addAll(Arrays.asList(folders));
        }
        bindList(R.id.settings_theme_list_downloaded, names, new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The folder name serves as package, name and file name. With two theme apps and
                // folders "a" and "b", position 3 applies "b" with file name "b", while position 1
                // passes an empty file name.
                apply(packages.get(position), names.get(position), position < themeApps ? "" : names.get(position));
            }
        });
        String tab = getIntent().getStringExtra(EXTRA_TAB);
        tabHost.setCurrentTabByTag(tab == null ? TAB_BUILTIN : tab);
    }

    private void bindList(int listId, List<String> names, AdapterView.OnItemClickListener listener) {
        ListView list = (ListView) findViewById(listId);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(listener);
    }

    /** Has the launcher apply and store the theme (its ACTION_APPLY_THEME). */
    public static void applyTheme(Context context, String packageName, String name, String fileName) {
        // setPackage limits the broadcast to receivers in this app's own package.
        context.sendBroadcast(new Intent("com.zentavio.ACTION_APPLY_THEME").setPackage(context.getPackageName())
                .putExtra("EXTRA_THEME_PKG", packageName).putExtra("EXTRA_THEME_NAME", name)
                .putExtra("extra_theme_file_name", fileName));
    }

    void apply(String packageName, String name, String fileName) {
        applyTheme(this, packageName, name, fileName);
        Toast.makeText(this, R.string.settings_theme_applied, Toast.LENGTH_SHORT).show();
        // finish closes the list once the request is sent; the toast stays on screen after the
        // activity is gone.
        finish();
    }
}
