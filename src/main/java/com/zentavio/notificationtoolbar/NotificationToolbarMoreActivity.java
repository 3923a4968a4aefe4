/*
 * Lists five toolbar tools followed by the launcher's apps as multiple-choice rows, keeping each
 * row's stored key at the same index in keys. Rows whose key appears in the stored ';'-joined
 * setting start checked, and a check beyond MAX_ITEMS is reverted. Done joins the checked keys in
 * list order, saves them, sends two service commands when the tools notification is on, and
 * finishes.
 */
package com.zentavio.notificationtoolbar;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.zentavio.R;
import com.zentavio.launcher.LauncherService;
import com.zentavio.launcher.setting.prefs.SettingsPrefs;
import com.zentavio.launcher.util.AppInstallUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Picks up to five notification toolbar items among the tools and the launcher apps, stores them
 * and re-posts the toolbar when it is on.
 */
public class NotificationToolbarMoreActivity extends Activity
        implements AdapterView.OnItemClickListener, View.OnClickListener {
    public static final String KEY_CLEAN = "clean";
    public static final String KEY_WIFI = "wifi";
    public static final String KEY_MOBILE_DATA = "mobile_data";
    public static final String KEY_FLASHLIGHT = "flashlight";
    public static final String KEY_MORE = "more";
    static final int MAX_ITEMS = 5;

    /** The stored key of each row: a KEY_* value or a flattened component. */
    private final ArrayList<String> keys = new ArrayList<String>();
    private ListView listView;

    public static void start(Context context) {
        AppInstallUtil.startScreen(context, new Intent(context, NotificationToolbarMoreActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notification_toolbar_more);
        ArrayList<CharSequence> labels = new ArrayList<CharSequence>();
        // tools and toolLabels are parallel arrays and must keep the same length and order.
        String[] tools = {KEY_CLEAN, KEY_WIFI, KEY_MOBILE_DATA, KEY_FLASHLIGHT, KEY_MORE};
        int[] toolLabels = {R.string.toolbar_clean, R.string.toolbar_wifi, R.string.toolbar_mobile_data,
                R.string.toolbar_flashlight, R.string.toolbar_more};
        for (int i = 0; i < tools.length; i++) {
            keys.add(tools[i]);
            labels.add(getString(toolLabels[i]));
        }
        // Apps follow the tools, each keyed by its flattened component such as "pkg/pkg.Main";
        // keys and labels grow together, so row i's key is keys.get(i).
        for (Object app : AppInstallUtil.loadApps(this, null)) {
            ResolveInfo info = (ResolveInfo) app;
            keys.add(new ComponentName(info.activityInfo.packageName, info.activityInfo.name).flattenToString());
            labels.add(info.loadLabel(getPackageManager()));
        }
        listView = (ListView) findViewById(R.id.toolbar_more_list);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        listView.setAdapter(new ArrayAdapter<CharSequence>(this,
                android.R.layout.simple_list_item_multiple_choice, labels));
        // The stored value is split on ';'; an empty value yields one empty entry that matches no
        // row, so nothing starts checked.
        List<String> current = Arrays.asList(SettingsPrefs.getNotificationToolbarItems(this).split(";"));
        for (int i = 0; i < keys.size(); i++) {
            listView.setItemChecked(i, current.contains(keys.get(i)));
        }
        listView.setOnItemClickListener(this);
        findViewById(R.id.toolbar_more_done).setOnClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The ListView toggles the row before calling this, so a sixth check is undone with a
        // toast; unchecking is never blocked.
        if (listView.isItemChecked(position) && listView.getCheckedItemCount() > MAX_ITEMS) {
            listView.setItemChecked(position, false);
            Toast.makeText(this, getString(R.string.toolbar_more_limit, MAX_ITEMS), Toast.LENGTH_SHORT).show();
        }
    }

    /** Done: stores the checked items in list order and rebuilds a posted toolbar. */
    @Override
    public void onClick(View view) {
        // Rows are collected in list order, not the order they were ticked: ticking an app and
        // then Wi-Fi stores "wifi;pkg/pkg.Main", and no ticks store an empty string.
        ArrayList<String> chosen = new ArrayList<String>();
        for (int i = 0; i < keys.size(); i++) {
            if (listView.isItemChecked(i)) {
                chosen.add(keys.get(i));
            }
        }
        SettingsPrefs.setNotificationToolbarItems(this, TextUtils.join(";", chosen));
        // Both operation codes are sent, in this order, only when the tools notification is on;
        // otherwise the choice is just stored.
        if (SettingsPrefs.isToolsNotificationEnabled(this)) {
            startToolbarCommand(101);
            startToolbarCommand(100);
        }
        finish();
    }

    /**
     * Each call starts the service with its own intent carrying one operation code.
     */
    private void startToolbarCommand(int operation) {
        Intent intent = new Intent(this, LauncherService.class);
        intent.setAction("com.zentavio.LauncherService.ACTION_NOTIFICATION");
        intent.putExtra("extra_tools_notify_operation", operation);
        startService(intent);
    }
}
