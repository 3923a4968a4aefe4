/*
 * Holds the edit-mode view as a dialog button callback; pressing positive triggers just the
 * library's default handling, with no extra effect.
 */
package com.zentavio.launcher;

import com.afollestad.materialdialogs.MaterialDialog;

final class EditModeEmptyDialogCallback extends MaterialDialog.ButtonCallback {
    final EditModePagedView view;

    EditModeEmptyDialogCallback(EditModePagedView editModePagedView) {
        this.view = editModePagedView;
    }

    @Override
    public final void onPositive(MaterialDialog materialDialog) {
        super.onPositive(materialDialog);
    }
}
