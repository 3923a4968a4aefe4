/*
 * Dialog button callback holding the edit-mode view; its positive button does nothing beyond the
 * MaterialDialog default behavior.
 */
package com.zentavio.launcher;

import com.afollestad.materialdialogs.MaterialDialog;

final class EditModeConfirmDialogCallback extends MaterialDialog.ButtonCallback {
    final EditModePagedView view;

    EditModeConfirmDialogCallback(EditModePagedView editModePagedView) {
        this.view = editModePagedView;
    }

    @Override
    public final void onPositive(MaterialDialog materialDialog) {
        super.onPositive(materialDialog);
    }
}
