package com.zentavio.launcher.widget;

/**
 * Receives the entry chosen in a SimpleSpinner's menu.
 */
public interface ProgressListener {
    void onMenuItemSelected(SpinnerItem item);
}
