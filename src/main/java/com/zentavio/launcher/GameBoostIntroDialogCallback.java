/*
 * On the positive button, records the KEY_EVER_INTRO_GAMEBOOST_FOLDER flag as true in the given
 * preferences, then runs the default handling.
 */
package com.zentavio.launcher;

import android.content.SharedPreferences;
import com.afollestad.materialdialogs.MaterialDialog;

final class GameBoostIntroDialogCallback extends MaterialDialog.ButtonCallback {
    final EditModePagedView view;
    final SharedPreferences preferences;

    GameBoostIntroDialogCallback(EditModePagedView editModePagedView, SharedPreferences sharedPreferences) {
        this.view = editModePagedView;
        this.preferences = sharedPreferences;
    }

    @Override
    public final void onPositive(MaterialDialog materialDialog) {
        // commit() writes synchronously, so the flag is stored before the dialog's default
        // handling runs.
        this.preferences.edit().putBoolean("KEY_EVER_INTRO_GAMEBOOST_FOLDER", true).commit();
        super.onPositive(materialDialog);
    }
}
