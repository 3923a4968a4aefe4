package com.zentavio.launcher;

import android.widget.PopupWindow;

/**
 * When the drawer's options menu closes, the page that is showing is reloaded (a chosen option
 * may have changed how it looks) and gets the focus back.
 */
final class SpinnerSelectionListener implements PopupWindow.OnDismissListener {
    final AppsCustomizeTabHost host;

    SpinnerSelectionListener(AppsCustomizeTabHost host) {
        this.host = host;
    }

    @Override
    public void onDismiss() {
        AppsCustomizeTabHost.refreshAndFocusCurrentPage(host);
    }
}
