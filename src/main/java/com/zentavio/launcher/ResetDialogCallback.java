package com.zentavio.launcher;

import com.afollestad.materialdialogs.MaterialDialog;

/**
 * The reset confirmation's buttons: the positive one resets the part chosen in the reset list.
 */
final class ResetDialogCallback extends MaterialDialog.ButtonCallback {
    final SingleChoiceCallback choice;

    ResetDialogCallback(SingleChoiceCallback choice) {
        this.choice = choice;
    }

    @Override
    public final void onPositive(MaterialDialog dialog) {
        super.onPositive(dialog);
        LauncherSetting.resetChosen(choice.setting, choice.selectedIndex);
    }
}
