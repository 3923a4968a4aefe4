/*
 * Handles a pick in a single-choice list dialog. It records the chosen index and opens a reset
 * confirmation dialog. The dialog's ResetDialogCallback receives this callback and, through it,
 * the index.
 */
package com.zentavio.launcher;

import android.view.View;
import com.afollestad.materialdialogs.MaterialDialog;

final class SingleChoiceCallback implements MaterialDialog.ListCallbackSingleChoice {
    final LauncherSetting setting;
    int selectedIndex;

    SingleChoiceCallback(LauncherSetting setting) {
        this.setting = setting;
    }

    @Override
    public final boolean onSelection(MaterialDialog dialog, View itemView, int selectedIndex, CharSequence text) {
        this.selectedIndex = selectedIndex;
        LauncherSetting.confirmDialog = new MaterialDialog.Builder(setting).title(R.string.reset_settings_title).content(R.string.reset_settings_content).negativeText(R.string.cancel)
                .positiveText(R.string.reset).callback(new ResetDialogCallback(this)).show();
        // Returning false tells MaterialDialog not to mark the picked item as selected in the
        // list.
        return false;
    }
}
