/*
 * Shows every app with a check box and edits one group's membership in selectedComponents, a list
 * of component names keyed by the group key from the intent. onCreate reads the extras, makes sure
 * the shared model has apps, wires the list, the select-all box and the buttons, and then starts
 * LoadAppsTask. Row taps toggle single entries, and the select-all box replaces the whole
 * selection. saveSelection writes the selection through the repository and then broadcasts the
 * change.
 */
package com.zentavio.launcher;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.zentavio.launcher.group.GroupRepository;
import com.zentavio.launcher.util.AppInstallUtil;

import java.util.ArrayList;

/**
 * Chooses the apps of one drawer group: every app with a check box, the group's members first.
 * Select-all checks or clears every box; Save stores the choice, Close leaves without saving.
 */
public class AppsDrawerGroupSelectAppsActivity extends Activity
        implements AdapterView.OnItemClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Intent keys written by launch and read back in onCreate: the key picks the group and the
     * name fills the title.
     */
    static final String EXTRA_GROUP_KEY = "extra_group_key";
    static final String EXTRA_GROUP_NAME = "extra_group_name";

    GroupRepository repository;
    String groupKey;
    ArrayList selectedComponents = new ArrayList();
    ArrayList sortedApps = new ArrayList();
    /** Every app, for select-all. */
    ArrayList allApps = new ArrayList();
    LauncherModel appsHolder;
    SelectAppsAdapter adapter;
    ListView listView;
    Drawable defaultIcon;
    CheckBox selectAllBox;

    public static void launch(Context context, String groupKey, String groupName) {
        Intent intent = new Intent(context, AppsDrawerGroupSelectAppsActivity.class)
                .putExtra(EXTRA_GROUP_KEY, groupKey).putExtra(EXTRA_GROUP_NAME, groupName);
        AppInstallUtil.startScreen(context, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apps_drawer_group_select_apps);
        groupKey = getIntent().getStringExtra(EXTRA_GROUP_KEY);
        ((TextView) findViewById(R.id.settings_group_title)).setText(
                getString(R.string.drawer_group_select_title, getIntent().getStringExtra(EXTRA_GROUP_NAME)));
        defaultIcon = getResources().getDrawable(android.R.drawable.sym_def_app_icon);
        appsHolder = AppComponent.getInstance().getModel();
        // Asks the model to load its apps only when its list is still empty, so a filled model is
        // reused.
        if (appsHolder.allAppsList.apps.isEmpty()) {
            appsHolder.loadAllApps(null);
        }
        adapter = new SelectAppsAdapter(this);
        listView = (ListView) findViewById(R.id.settings_group_apps);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        selectAllBox = (CheckBox) findViewById(R.id.settings_group_select_all_check);
        selectAllBox.setOnCheckedChangeListener(this);
        findViewById(R.id.settings_group_select_all).setOnClickListener(new CheckBoxToggleClickListener(this));
        findViewById(R.id.settings_group_save).setOnClickListener(new SaveAndFinishClickListener(this));
        findViewById(R.id.settings_group_close).setOnClickListener(new CloseActivityClickListener(this));
        new LoadAppsTask(this).execute();
    }

    /** Drops stored members that are no longer installed from the selection. */
    void prepareApps() {
        ArrayList installed = new ArrayList();
        for (Object app : sortedApps) {
            installed.add(((AppInfo) app).componentName);
        }
        // Keeps only stored members found in sortedApps, so sortedApps must be filled first; for
        // example, selected {A, B} with installed A and C leaves {A}, and an empty sortedApps
        // clears the selection.
        selectedComponents.retainAll(installed);
    }

    void applySortedList(ArrayList apps) {
        // Whatever list is given here is what select-all copies into the selection.
        allApps = apps;
    }

    void saveSelection() {
        // Stores the members under groupKey, then sends the change broadcast limited to this
        // package by setPackage.
        repository.setMembers(groupKey, selectedComponents);
        sendBroadcast(new Intent(AppsDrawerGroupsActivity.ACTION_GROUPS_CHANGE).setPackage(getPackageName()));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ComponentName component = ((AppInfo) adapter.getItem(position)).componentName;
        // remove returns false when the component is absent, so one call toggles it: a present
        // component is dropped, and an absent one is added once, with no duplicates.
        if (!selectedComponents.remove(component)) {
            selectedComponents.add(component);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        // Clearing first makes checking yield exactly allApps and unchecking yield an empty
        // selection, whatever single toggles came before.
        selectedComponents.clear();
        if (checked) {
            for (Object app : allApps) {
                selectedComponents.add(((AppInfo) app).componentName);
            }
        }
        adapter.notifyDataSetChanged();
    }
}
