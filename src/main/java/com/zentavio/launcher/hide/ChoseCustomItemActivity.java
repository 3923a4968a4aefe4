package com.zentavio.launcher.hide;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zentavio.notificationtoolbar.NotificationToolbarMoreActivity;

/**
 * The tool-item chooser opened from the launcher: the notification toolbar's item picker under the
 * caller's title. The items it starts from are the stored toolbar items.
 */
public class ChoseCustomItemActivity extends NotificationToolbarMoreActivity {
    static final String EXTRA_TITLE = "extra_title";

    /** Opens the chooser; items are the stored tool items it shows checked. */
    public static void start(Context context, String items, String title) {
        Intent intent = new Intent(context, ChoseCustomItemActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        if (title != null) {
            setTitle(title);
        }
    }
}
