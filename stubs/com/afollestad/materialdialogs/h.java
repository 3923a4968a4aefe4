// Stand-in for the material-dialogs library (com.afollestad.materialdialogs): its dialog under the
// short name h. Every h is a MaterialDialog; the files use both names for the one dialog.
package com.afollestad.materialdialogs;

import android.app.AlertDialog;
import android.content.Context;

public abstract class h extends AlertDialog {
    h(Context context, int theme) {
        super(context, theme);
    }
}
