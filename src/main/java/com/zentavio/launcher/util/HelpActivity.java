package com.zentavio.launcher.util;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zentavio.launcher.R;

/**
 * The help screen. Extras: "show_or_hide_title" 101 shows the title bar text, any other value
 * hides it; "switch_webview_select" 204 shows the translators page, any other value the help.
 */
public class HelpActivity extends Activity {
    public static final int SHOW_TITLE = 101;
    public static final int PAGE_TRANSLATORS = 204;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_help_activity);
        boolean translators = getIntent().getIntExtra("switch_webview_select", 0) == PAGE_TRANSLATORS;
        TextView title = (TextView) findViewById(R.id.settings_help_title);
        title.setText(translators ? R.string.action_translators : R.string.help_title);
        title.setVisibility(getIntent().getIntExtra("show_or_hide_title", 0) == SHOW_TITLE ? View.VISIBLE : View.GONE);
        ((TextView) findViewById(R.id.settings_help_text)).setText(
                translators ? R.string.settings_translators_text : R.string.settings_help_text);
    }
}
