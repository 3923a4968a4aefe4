package com.zentavio.launcher;

import android.view.View;

/**
 * The configure button beside the drawer's tabs opens the drawer's options menu.
 */
final class ConfigClickListener implements View.OnClickListener {
    final AppsCustomizeTabHost host;

    ConfigClickListener(AppsCustomizeTabHost host) {
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        host.refreshSpinner();
    }
}
