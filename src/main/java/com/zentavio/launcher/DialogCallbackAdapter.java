/*
 * Dialog button callback whose positive action does only what the base
 * MaterialDialog.ButtonCallback does.
 */
package com.zentavio.launcher;

import com.afollestad.materialdialogs.MaterialDialog;

final class DialogCallbackAdapter extends MaterialDialog.ButtonCallback {
    @Override
    public final void onPositive(MaterialDialog dialog) {
        super.onPositive(dialog);
    }
}
