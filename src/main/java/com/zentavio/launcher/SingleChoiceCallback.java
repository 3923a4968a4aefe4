package com.zentavio.launcher;

final class SingleChoiceCallback implements com.afollestad.materialdialogs.s {
    final LauncherSetting setting;
    int selectedIndex;

    SingleChoiceCallback(LauncherSetting setting) {
        this.setting = setting;
    }

    @Override
    public final boolean a(int selectedIndex) {
        // The index is stored before the confirmation dialog opens, so ResetDialogCallback can
        // read it through this object.
        this.selectedIndex = selectedIndex;
        LauncherSetting.confirmDialog = new com.afollestad.materialdialogs.m(setting).a(2131296687).b(2131296686).d(2131296356)
                .c(2131296370).a(new ResetDialogCallback(this)).i();
        return false;
    }
}
