package com.zentavio.launcher;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.zentavio.launcher.download.ThemeArchiveImporter;

/**
 * Consumes only the back key: it cancels the theme import, then closes the dialog. Other keys return
 * false and get default handling.
 */
final class DismissOnBackKeyListener implements DialogInterface.OnKeyListener {
    final ThemeDownloadClickListener owner;
    final ThemeArchiveImporter importer;

    DismissOnBackKeyListener(ThemeDownloadClickListener owner, ThemeArchiveImporter importer) {
        this.owner = owner;
        this.importer = importer;
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            importer.cancel();
            try {
                // Cancel has already run, so an exception from dismiss is ignored.
                dialog.dismiss();
            } catch (Exception ignored) {
            }
            return true;
        }
        return false;
    }
}
