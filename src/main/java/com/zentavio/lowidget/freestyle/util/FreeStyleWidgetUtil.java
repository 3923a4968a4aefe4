package com.zentavio.lowidget.freestyle.util;

/**
 * Setup constant of the free-style widget: whether the widget being set up was dropped on the
 * screen.
 */
public final class FreeStyleWidgetUtil {
    public static final String EXTRA_IS_DROP = "extra_is_drop_widget";

    private FreeStyleWidgetUtil() {
    }
}
