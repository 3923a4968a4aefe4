package com.zentavio.lowidget.locontact;

/**
 * Setup constants of the contact widget: its setup screen broadcasts ACTION_WIDGET_CREATE with
 * the widget id it was given and whether the widget was dropped on the screen.
 */
public final class ContactWidgetUtil {
    public static final String ACTION_WIDGET_CREATE = "com.zentavio.lowidget.locontact.ACTION_WIDGET_CREATE";
    public static final String EXTRA_WIDGET_ID = "extra_widget_id";
    public static final String EXTRA_IS_DROP = "extra_is_drop_widget";
    public static final int DEFAULT_WIDGET_ID = -1;

    private ContactWidgetUtil() {
    }
}
