package com.zentavio.launcher;

import android.content.SharedPreferences;

final class IntroSuperFolderDialogCallback extends com.afollestad.materialdialogs.n {
    final EditModePagedView view;
    final SharedPreferences preferences;

    IntroSuperFolderDialogCallback(EditModePagedView editModePagedView, SharedPreferences sharedPreferences) {
        this.view = editModePagedView;
        this.preferences = sharedPreferences;
    }

    @Override
    public final void a(com.afollestad.materialdialogs.h materialDialog) {
        super.a(materialDialog);
        // commit() writes synchronously, so the intro is stored as seen before a() returns.
        this.preferences.edit().putBoolean("KEY_EVER_INTRO_SUPER_FOLDER", true).commit();
    }

}
