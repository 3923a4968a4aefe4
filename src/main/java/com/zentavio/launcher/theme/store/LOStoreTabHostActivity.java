package com.zentavio.launcher.theme.store;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.Toast;

import com.zentavio.launcher.R;
import com.zentavio.launcher.setting.prefs.SettingsPrefs;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The theme list, in two tabs: the built-in themes and the downloaded (folder) themes under
 * SettingsPrefs.themeRootPath. A tap applies the theme through the launcher's
 * ACTION_APPLY_THEME, which stores it.
 */
public class LOStoreTabHostActivity extends Activity {
    public static final String TAB_BUILTIN = "builtin";
    public static final String TAB_DOWNLOADED = "downloaded";
    static final String EXTRA_TAB = "extra_tab";

    /** Opens the list on the given tab (null: the built-in themes). */
    public static void launch(Context context, String tab) {
        Intent intent = new Intent(context, LOStoreTabHostActivity.class).putExtra(EXTRA_TAB, tab);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_theme_store_activity);
        setTitle(R.string.theme_store_title);
        TabHost tabHost = (TabHost) findViewById(android.R.id.tabhost);
        tabHost.setup();
        tabHost.addTab(tabHost.newTabSpec(TAB_BUILTIN).setIndicator(getString(R.string.theme_store_builtin))
                .setContent(R.id.settings_theme_list_builtin));
        tabHost.addTab(tabHost.newTabSpec(TAB_DOWNLOADED).setIndicator(getString(R.string.theme_store_installed))
                .setContent(R.id.settings_theme_list_downloaded));

        final String[] builtinNames = getResources().getStringArray(R.array.settings_builtin_theme_names);
        final String[] builtinPackages = getResources().getStringArray(R.array.settings_builtin_theme_packages);
        bindList(R.id.settings_theme_list_builtin, builtinNames, new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                apply(builtinPackages[position], builtinNames[position], "");
            }
        });
        String[] folders = new File(SettingsPrefs.themeRootPath).list();
        final String[] downloaded = folders == null ? new String[0] : folders;
        Arrays.sort(downloaded);
        bindList(R.id.settings_theme_list_downloaded, downloaded, new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A folder theme is named by its folder, which is no installed package.
                apply(downloaded[position], downloaded[position], downloaded[position]);
            }
        });
        String tab = getIntent().getStringExtra(EXTRA_TAB);
        tabHost.setCurrentTabByTag(tab == null ? TAB_BUILTIN : tab);
    }

    private void bindList(int listId, String[] names, AdapterView.OnItemClickListener listener) {
        ListView list = (ListView) findViewById(listId);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, new ArrayList<String>(Arrays.asList(names))));
        list.setOnItemClickListener(listener);
    }

    /** Has the launcher apply and store the theme (its ACTION_APPLY_THEME). */
    public static void applyTheme(Context context, String packageName, String name, String fileName) {
        context.sendBroadcast(new Intent("com.zentavio.ACTION_APPLY_THEME").setPackage(context.getPackageName())
                .putExtra("EXTRA_THEME_PKG", packageName).putExtra("EXTRA_THEME_NAME", name)
                .putExtra("extra_theme_file_name", fileName));
    }

    void apply(String packageName, String name, String fileName) {
        applyTheme(this, packageName, name, fileName);
        Toast.makeText(this, R.string.settings_theme_applied, Toast.LENGTH_SHORT).show();
        finish();
    }
}
