package com.zentavio.launcher;

final class LauncherSettingDialogCallback extends com.afollestad.materialdialogs.n {
    final EditModePagedView view;

    LauncherSettingDialogCallback(EditModePagedView editModePagedView) {
        this.view = editModePagedView;
    }

    @Override
    public final void a(com.afollestad.materialdialogs.h materialDialog) {
        super.a(materialDialog);
        // Opens the launcher settings after the superclass handling, using the view's context.
        LauncherSetting.open(this.view.getContext());
    }
}
