/*
 * Button callback whose positive action does only the MaterialDialog default handling, with no
 * extra effect.
 */
package com.zentavio.launcher;

import com.afollestad.materialdialogs.MaterialDialog;

final class NoOpDialogCallback extends MaterialDialog.ButtonCallback {
    @Override
    public final void onPositive(MaterialDialog materialDialog) {
        super.onPositive(materialDialog);
    }
}
