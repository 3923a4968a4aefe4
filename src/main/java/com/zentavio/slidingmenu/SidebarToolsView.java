/*
 * Builds a row of five text buttons, one per label and of equal width, and shows or hides each by
 * the setting key at the same index; the settings are read at construction and again on each
 * window visibility change. A tap takes the tapped button's index among the children and starts
 * the matching activity as a new task, or for the flashlight sends a command to the launcher
 * service; a missing activity shows a toast instead.
 */
package com.zentavio.slidingmenu;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.provider.AlarmClock;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zentavio.R;
import com.zentavio.launcher.LauncherService;
import com.zentavio.launcher.setting.prefs.SettingsPrefs;

/**
 * The sidebar's tools: calculator, camera, clock, flashlight and phone. Each shows while its
 * sidebar item setting is on; the settings are read again whenever the sidebar's window shows or
 * hides (the settings screen covers it while they change).
 */
public class SidebarToolsView extends LinearLayout implements View.OnClickListener {
    /**
     * KEYS and LABELS are parallel: index i of each, and child i of the view, belong to the same
     * tool, so this order must match the switch in onClick.
     */
    static final String[] KEYS = {"pref_sidebar_calculator", "pref_sidebar_camera", "pref_sidebar_clock",
            "pref_sidebar_flashlight", "pref_sidebar_phone"};
    static final int[] LABELS = {R.string.settings_sidebar_calculator, R.string.settings_sidebar_camera,
            R.string.settings_sidebar_clock, R.string.settings_sidebar_flashlight, R.string.settings_sidebar_phone};

    public SidebarToolsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 12 dp of vertical padding, e.g. 24 px at a density of 2.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        for (int label : LABELS) {
            TextView tool = new TextView(context);
            tool.setText(label);
            tool.setGravity(Gravity.CENTER);
            tool.setTextColor(getResources().getColor(R.color.sidebar_text));
            tool.setPadding(0, padding, 0, padding);
            tool.setOnClickListener(this);
            // Zero width with weight 1 gives each visible tool an equal share of the row.
            addView(tool, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        showTools();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        showTools();
    }

    private void showTools() {
        for (int i = 0; i < KEYS.length; i++) {
            // Relies on the children being exactly the tools added in the constructor, in KEYS
            // order.
            getChildAt(i).setVisibility(SettingsPrefs.getSidebarSetting(getContext(), KEYS[i]) ? VISIBLE : GONE);
        }
    }

    @Override
    public void onClick(View tool) {
        Context context = getContext();
        Intent intent;
        // The child index is the tool index; index 4, the phone, falls to the default case.
        switch (indexOfChild(tool)) {
            case 0:
                intent = Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_CALCULATOR);
                break;
            case 1:
                intent = new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA);
                break;
            case 2:
                intent = new Intent(AlarmClock.ACTION_SHOW_ALARMS);
                break;
            case 3:
                // The torch is the service's (the toolbar's flashlight operation).
                context.startService(new Intent("com.zentavio.LauncherService.ACTION_NOTIFICATION")
                        .setClass(context, LauncherService.class).putExtra("extra_tools_notify_operation", 4));
                return;
            default:
                intent = new Intent(Intent.ACTION_DIAL);
                break;
        }
        try {
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, R.string.settings_not_available, Toast.LENGTH_SHORT).show();
        }
    }
}
