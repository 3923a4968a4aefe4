package com.zentavio.launcher;

import android.view.KeyEvent;
import android.view.View;

/**
 * Key handling of the drawer's last tab: the arrow and tab keys move the focus (FocusHelper).
 */
final class TabKeyListener implements View.OnKeyListener {
    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        return FocusHelper.handleTabKeyEvent(view, keyCode, event);
    }
}
