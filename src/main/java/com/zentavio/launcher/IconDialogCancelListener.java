/*
 * Resets the launcher's dialog state when the icon dialog is cancelled, as both button paths of
 * IconDialogCallback also do.
 */
package com.zentavio.launcher;

import android.content.DialogInterface;

final class IconDialogCancelListener implements DialogInterface.OnCancelListener {
    final IconDialog dialog;

    IconDialogCancelListener(IconDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        this.dialog.launcher.resetDialogState();
    }
}
