package com.zentavio.sidebar;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zentavio.launcher.R;

/**
 * Asked on a tap of the floating handle: open the sidebar, or hide the handle.
 */
public class SidebarEverywhereHandleOnclickDialog extends Activity implements View.OnClickListener {
    /** True while the dialog is on screen, so a second tap does not stack another copy. */
    public static boolean isShowing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sidebar_handle_dialog);
        findViewById(R.id.handle_dialog_open).setOnClickListener(this);
        findViewById(R.id.handle_dialog_hide).setOnClickListener(this);
        isShowing = true;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.handle_dialog_open) {
            sendBroadcast(new Intent("com.zentavio.toucher.ACTION_SHOW_OVERLAY"));
        } else {
            sendBroadcast(new Intent("com.zentavio.toucher.ACTION_HANDLE_HIDE"));
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        isShowing = false;
        super.onDestroy();
    }
}
