/*
 * Builds a multiple-choice list over the current user's launchable activities and keeps two things
 * in step by position: the components field and the rows of the list. onCreate fills both in one
 * loop, then checks each row whose component is in the caller's EXTRA_SELECTED list. onClick walks
 * the same positions to collect the checked components, so the rows' order must not change between
 * the two calls.
 */
package com.zentavio.launcher;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zentavio.launcher.compat.ActivityEntry;
import com.zentavio.launcher.compat.AppsProvider;
import com.zentavio.launcher.compat.UserHandleWrapper;

import java.util.ArrayList;

/**
 * Lets the user check apps among the launchable ones. OK returns them to the caller as
 * "intent_key_apps": their flattened components joined by ';'.
 */
public class ChoseAppsActivity extends Activity implements View.OnClickListener {
    static final String EXTRA_SELECTED = "extra_selected_apps";
    static final String EXTRA_TITLE = "extra_title";
    static final String EXTRA_APPS = "intent_key_apps";

    /**
     * Row i of the list always stands for components.get(i), since onCreate adds each component
     * and its label in the same step.
     */
    private final ArrayList<ComponentName> components = new ArrayList<ComponentName>();
    private ListView listView;

    /** Opens the chooser with the given components (ComponentName) checked. */
    public static void startForResult(Activity activity, ArrayList selected, String title, int requestCode) {
        Intent intent = new Intent(activity, ChoseAppsActivity.class);
        // The list is untyped, but onCreate matches it with contains(), which uses
        // ComponentName.equals, so elements of any other type are never checked.
        intent.putParcelableArrayListExtra(EXTRA_SELECTED, selected);
        intent.putExtra(EXTRA_TITLE, title);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chose_apps_activity);
        ((TextView) findViewById(R.id.chose_apps_title)).setText(getIntent().getStringExtra(EXTRA_TITLE));
        ArrayList<CharSequence> labels = new ArrayList<CharSequence>();
        for (Object entry : AppsProvider.getInstance(this).getActivities(null, UserHandleWrapper.myUserHandle())) {
            components.add(((ActivityEntry) entry).getComponentName());
            labels.add(((ActivityEntry) entry).getLabel(getPackageManager()));
        }
        listView = (ListView) findViewById(R.id.chose_apps_list);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        listView.setAdapter(new ArrayAdapter<CharSequence>(this, android.R.layout.simple_list_item_multiple_choice, labels));
        // Null when the caller passed none; then every row starts unchecked.
        ArrayList selected = getIntent().getParcelableArrayListExtra(EXTRA_SELECTED);
        for (int i = 0; i < components.size(); i++) {
            // A row whose component is not in the selection is set to unchecked.
            listView.setItemChecked(i, selected != null && selected.contains(components.get(i)));
        }
        findViewById(R.id.chose_apps_done).setOnClickListener(this);
    }

    /** OK: the checked apps go back to the caller. */
    @Override
    public void onClick(View view) {
        // Components are added in list order, not in the order they were checked.
        ArrayList<String> chosen = new ArrayList<String>();
        for (int i = 0; i < components.size(); i++) {
            if (listView.isItemChecked(i)) {
                chosen.add(components.get(i).flattenToString());
            }
        }
        // Two checked apps give "a.b/a.b.Main;c.d/c.d.Home". With none checked the joined string
        // is empty but the result is still RESULT_OK.
        setResult(RESULT_OK, new Intent().putExtra(EXTRA_APPS, TextUtils.join(";", chosen)));
        finish();
    }
}
