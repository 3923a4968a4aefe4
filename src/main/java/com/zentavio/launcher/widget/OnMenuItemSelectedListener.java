package com.zentavio.launcher.widget;

/**
 * Receives the entry chosen in a SimpleSpinner's menu.
 */
public interface OnMenuItemSelectedListener {
    void onMenuItemSelected(SpinnerItem item);
}
