package com.zentavio.launcher;

/**
 * The reset confirmation's buttons: the positive one resets the part chosen in the reset list.
 */
final class ResetDialogCallback extends com.afollestad.materialdialogs.n {
    final SingleChoiceCallback choice;

    ResetDialogCallback(SingleChoiceCallback choice) {
        this.choice = choice;
    }

    @Override
    public final void a(com.afollestad.materialdialogs.h dialog) {
        super.a(dialog);
        LauncherSetting.resetChosen(choice.setting, choice.selectedIndex);
    }
}
