/*
 * Button callback tied to the edit-mode view whose positive action performs only the
 * MaterialDialog default handling and adds nothing else.
 */
package com.zentavio.launcher;

import com.afollestad.materialdialogs.MaterialDialog;

final class EditModeDialogCallback extends MaterialDialog.ButtonCallback {
    final EditModePagedView view;

    EditModeDialogCallback(EditModePagedView editModePagedView) {
        super();
        this.view = editModePagedView;
    }

    @Override
    public final void onPositive(MaterialDialog materialDialog) {
        super.onPositive(materialDialog);
    }
}
