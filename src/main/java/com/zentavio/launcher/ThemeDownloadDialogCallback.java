/*
 * Cancel button of the theme download dialog. It runs the base handling, then cancels the importer
 * it was built with, which is the same one started with the dialog.
 */
package com.zentavio.launcher;

import com.afollestad.materialdialogs.MaterialDialog;
import com.zentavio.launcher.download.ThemeArchiveImporter;

final class ThemeDownloadDialogCallback extends MaterialDialog.ButtonCallback {
    final ThemeDownloadClickListener owner;
    final ThemeArchiveImporter loader;

    ThemeDownloadDialogCallback(ThemeDownloadClickListener owner, ThemeArchiveImporter loader) {
        this.owner = owner;
        this.loader = loader;
    }

    @Override
    public final void onNegative(MaterialDialog dialog) {
        super.onNegative(dialog);
        this.loader.cancel();
    }
}
