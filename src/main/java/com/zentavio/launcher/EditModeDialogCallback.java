package com.zentavio.launcher;

final class EditModeDialogCallback extends com.afollestad.materialdialogs.n {
    final EditModePagedView view;

    EditModeDialogCallback(EditModePagedView editModePagedView) {
        super();
        this.view = editModePagedView;
    }

    @Override
    public final void a(com.afollestad.materialdialogs.h materialDialog) {
        super.a(materialDialog);
    }
}
