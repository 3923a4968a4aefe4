package com.zentavio.launcher.update;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zentavio.launcher.R;
import com.zentavio.launcher.util.AppInstallUtil;

/**
 * Shows the installed version; its button opens the launcher's app-store page, where updates
 * come from.
 */
public class CheckUpdateActivity extends Activity implements View.OnClickListener {

    public static void start(Context context) {
        Intent intent = new Intent(context, CheckUpdateActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_check_update_activity);
        ((TextView) findViewById(R.id.settings_update_version)).setText(getString(R.string.settings_version,
                AppInstallUtil.getVersionName(this), AppInstallUtil.getVersionCode(this)));
        findViewById(R.id.settings_update_store).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        AppInstallUtil.openMarketPage(this, getPackageName());
    }
}
