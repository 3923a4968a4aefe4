package com.zentavio.launcher;

final class EditModeEmptyDialogCallback extends com.afollestad.materialdialogs.n {
    final EditModePagedView view;

    EditModeEmptyDialogCallback(EditModePagedView editModePagedView) {
        this.view = editModePagedView;
    }

    @Override
    public final void a(com.afollestad.materialdialogs.h materialDialog) {
        super.a(materialDialog);
    }
}
