/*
 * On the positive button, runs the default handling and then sets KEY_EVER_INTRO_SUPER_FOLDER to
 * true in the supplied preferences.
 */
package com.zentavio.launcher;

import android.content.SharedPreferences;
import com.afollestad.materialdialogs.MaterialDialog;

final class IntroSuperFolderDialogCallback extends MaterialDialog.ButtonCallback {
    final EditModePagedView view;
    final SharedPreferences preferences;

    IntroSuperFolderDialogCallback(EditModePagedView editModePagedView, SharedPreferences sharedPreferences) {
        this.view = editModePagedView;
        this.preferences = sharedPreferences;
    }

    @Override
    public final void onPositive(MaterialDialog materialDialog) {
        // Here the default handling runs before the flag is written, the reverse of the game boost
        // callback.
        super.onPositive(materialDialog);
        // commit() writes synchronously, so the intro is stored as seen before onPositive returns.
        this.preferences.edit().putBoolean("KEY_EVER_INTRO_SUPER_FOLDER", true).commit();
    }

}
