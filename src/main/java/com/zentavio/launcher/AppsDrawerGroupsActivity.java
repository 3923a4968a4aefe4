package com.zentavio.launcher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zentavio.launcher.group.GroupRepository;
import com.zentavio.launcher.util.AppInstallUtil;

import java.util.ArrayList;

/**
 * Lists the drawer groups: the eye button of a group hides or shows it (AppGroupsAdapter), a tap
 * on a group opens the choice of its apps.
 */
public class AppsDrawerGroupsActivity extends Activity implements AdapterView.OnItemClickListener {
    static final String ACTION_GROUPS_CHANGE = "com.zentavio.ACTION_GROUPS_CHANGE";

    ArrayList groups = new ArrayList();
    LayoutInflater layoutInflater;
    AppGroupsAdapter adapter;

    public static void launch(Context context) {
        Intent intent = new Intent(context, AppsDrawerGroupsActivity.class);
        AppInstallUtil.startScreen(context, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_list_activity);
        setTitle(R.string.drawer_groups_title);
        layoutInflater = LayoutInflater.from(this);
        groups = GroupRepository.getInstance(this).getGroups();
        adapter = new AppGroupsAdapter(this, this);
        ListView list = (ListView) findViewById(R.id.settings_list);
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
    }

    /** Stores the groups' states, redraws the list and tells the launcher to reload its groups. */
    public void refreshGroups(Context context) {
        GroupRepository.getInstance(context).saveGroups(groups);
        adapter.notifyDataSetChanged();
        context.sendBroadcast(new Intent(ACTION_GROUPS_CHANGE).setPackage(context.getPackageName()));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        GroupInfo group = (GroupInfo) groups.get(position);
        if (group.controllable) {
            AppsDrawerGroupSelectAppsActivity.launch(this, group.tag, group.name);
        }
    }
}
