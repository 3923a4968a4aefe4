// Stand-in for the material-dialogs library (com.afollestad.materialdialogs): the dialog theme.
package com.afollestad.materialdialogs;

public enum Theme {
    /** The light theme. */
    LIGHT(android.R.style.Theme_DeviceDefault_Light_Dialog_Alert);

    final int style;

    Theme(int style) {
        this.style = style;
    }
}
