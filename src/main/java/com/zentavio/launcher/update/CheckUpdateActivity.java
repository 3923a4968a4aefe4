/*
 * Shows the app's version name and code in a single text view that is the whole screen; start
 * opens it in a new task when called from a non-activity context.
 */
package com.zentavio.launcher.update;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.zentavio.launcher.R;
import com.zentavio.launcher.util.AppInstallUtil;

/**
 * Shows the installed version.
 */
public class CheckUpdateActivity extends Activity {

    public static void start(Context context) {
        Intent intent = new Intent(context, CheckUpdateActivity.class);
        AppInstallUtil.startScreen(context, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView version = new TextView(this);
        // If the package info cannot be read, the name shows as empty and the code as 0.
        version.setText(getString(R.string.settings_version, AppInstallUtil.getVersionName(this),
                AppInstallUtil.getVersionCode(this)));
        setContentView(version);
    }
}
