package com.zentavio.launcher;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.TabHost;
import android.widget.TabWidget;

/**
 * Key navigation in the drawer: along its tabs, and between the icons of a page grid.
 */
final class FocusHelper {
    private FocusHelper() {
    }

    /**
     * On a drawer tab, left/right (and Tab / Shift+Tab) move the focus to the neighbouring visible
     * tab and down moves it into the tab content. Both key down and key up of these keys are
     * consumed; only key down moves the focus. Other keys are left to the caller.
     */
    static boolean handleTabKeyEvent(View tab, int keyCode, KeyEvent event) {
        if (!(tab.getParent() instanceof TabWidget)) {
            return false;
        }
        TabWidget tabs = (TabWidget) tab.getParent();
        boolean keyDown = event.getAction() == KeyEvent.ACTION_DOWN;
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                if (keyDown) {
                    focusTab(tabs, tab, -1);
                }
                return true;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (keyDown) {
                    focusTab(tabs, tab, 1);
                }
                return true;
            case KeyEvent.KEYCODE_TAB:
                if (keyDown) {
                    focusTab(tabs, tab, event.isShiftPressed() ? -1 : 1);
                }
                return true;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                if (keyDown) {
                    TabHost host = findTabHost(tabs);
                    if (host != null) {
                        host.getTabContentView().requestFocus();
                    }
                }
                return true;
            default:
                return false;
        }
    }

    /**
     * On an icon of a page grid, the arrow keys move the focus to the icon beside, above or below
     * it. Returns false (default focus search) when there is no such icon in the same grid.
     */
    static boolean handleIconKeyEvent(View icon, int keyCode, KeyEvent event) {
        if (!(icon.getParent() instanceof AppsPageCellLayout) || event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        AppsPageCellLayout layout = (AppsPageCellLayout) icon.getParent();
        int index = layout.indexOfChild(icon);
        int target;
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                target = index - 1;
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                target = index + 1;
                break;
            case KeyEvent.KEYCODE_DPAD_UP:
                target = index - layout.getColumns();
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                target = index + layout.getColumns();
                break;
            default:
                return false;
        }
        if (target < 0 || target >= layout.getChildCount()) {
            return false;
        }
        return layout.getChildAt(target).requestFocus();
    }

    private static void focusTab(TabWidget tabs, View tab, int step) {
        int count = tabs.getTabCount();
        int index = 0;
        while (index < count && tabs.getChildTabViewAt(index) != tab) {
            index++;
        }
        for (int i = index + step; i >= 0 && i < count; i += step) {
            View next = tabs.getChildTabViewAt(i);
            if (next.getVisibility() == View.VISIBLE) {
                next.requestFocus();
                return;
            }
        }
    }

    private static TabHost findTabHost(View view) {
        ViewParent parent = view.getParent();
        while (parent != null && !(parent instanceof TabHost)) {
            parent = parent.getParent();
        }
        return (TabHost) parent;
    }
}
