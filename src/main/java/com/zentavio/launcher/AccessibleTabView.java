/*
 * A TextView whose key-down and key-up events go to FocusHelper.handleTabKeyEvent first, falling
 * back to TextView's own handling only when that helper returns false. The constructors pass
 * straight through.
 */
package com.zentavio.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.TextView;

public class AccessibleTabView extends TextView {
    public AccessibleTabView(Context context) {
        super(context);
    }

    public AccessibleTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AccessibleTabView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The || short-circuits, so when the helper consumes the key, TextView's handling never
        // runs.
        return FocusHelper.handleTabKeyEvent(this, keyCode, event) ||
                super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return FocusHelper.handleTabKeyEvent(this, keyCode, event) ||
                super.onKeyUp(keyCode, event);
    }
}
