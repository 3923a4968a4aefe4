/*
 * On the positive button, runs the default handling and then calls LauncherSetting.open with the
 * edit-mode view's context.
 */
package com.zentavio.launcher;

import com.afollestad.materialdialogs.MaterialDialog;

final class LauncherSettingDialogCallback extends MaterialDialog.ButtonCallback {
    final EditModePagedView view;

    LauncherSettingDialogCallback(EditModePagedView editModePagedView) {
        this.view = editModePagedView;
    }

    @Override
    public final void onPositive(MaterialDialog materialDialog) {
        super.onPositive(materialDialog);
        LauncherSetting.open(this.view.getContext());
    }
}
