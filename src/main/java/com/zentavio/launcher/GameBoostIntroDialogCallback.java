package com.zentavio.launcher;

import android.content.SharedPreferences;

final class GameBoostIntroDialogCallback extends com.afollestad.materialdialogs.n {
    final EditModePagedView view;
    final SharedPreferences preferences;

    GameBoostIntroDialogCallback(EditModePagedView editModePagedView, SharedPreferences sharedPreferences) {
        this.view = editModePagedView;
        this.preferences = sharedPreferences;
    }

    @Override
    public final void a(com.afollestad.materialdialogs.h materialDialog) {
        // The flag is committed before super.a runs, whereas the super folder intro calls super
        // first.
        this.preferences.edit().putBoolean("KEY_EVER_INTRO_GAMEBOOST_FOLDER", true).commit();
        super.a(materialDialog);
    }
}
