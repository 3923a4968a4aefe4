// Stand-in for the material-dialogs library (com.afollestad.materialdialogs): the dialog theme.
package com.afollestad.materialdialogs;

public enum u {
    /** The light theme. */
    a(android.R.style.Theme_DeviceDefault_Light_Dialog_Alert);

    final int style;

    u(int style) {
        this.style = style;
    }
}
