package com.zentavio.launcher;

import com.afollestad.materialdialogs.MaterialDialog;
import com.zentavio.launcher.download.DialogCallback;

final class ThemeDownloadDialogCallback extends MaterialDialog.ButtonCallback {
    final ThemeDownloadClickListener owner;
    final DialogCallback loader;

    ThemeDownloadDialogCallback(ThemeDownloadClickListener owner, DialogCallback loader) {
        this.owner = owner;
        this.loader = loader;
    }

    @Override
    public final void onNegative(MaterialDialog dialog) {
        super.onNegative(dialog);
        // This button cancels the loader handed over by the click listener, after the default
        // handling.
        this.loader.cancel();
    }
}
