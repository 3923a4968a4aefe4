/*
 * Button callback for the logging notice: a positive press only runs the base callback's default
 * handling.
 */
package com.zentavio.launcher;

import com.afollestad.materialdialogs.MaterialDialog;

final class DebugLogDialogCallback extends MaterialDialog.ButtonCallback {
    final DebugLogChangeListener owner;

    DebugLogDialogCallback(DebugLogChangeListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onPositive(MaterialDialog dialog) {
        super.onPositive(dialog);
    }
}
