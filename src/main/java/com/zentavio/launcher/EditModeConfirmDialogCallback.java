package com.zentavio.launcher;

final class EditModeConfirmDialogCallback extends com.afollestad.materialdialogs.n {
    final EditModePagedView view;

    EditModeConfirmDialogCallback(EditModePagedView editModePagedView) {
        this.view = editModePagedView;
    }

    @Override
    public final void a(com.afollestad.materialdialogs.h materialDialog) {
        // Defers entirely to the superclass; nothing else happens here.
        super.a(materialDialog);
    }
}
