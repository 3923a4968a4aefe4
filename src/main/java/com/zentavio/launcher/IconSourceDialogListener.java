/*
 * Handles a choice in the icon source list: resetting the icon, starting an image picker, or
 * opening a theme picker whose result goes to ThemeIconPickCallback. The list dialog is dismissed
 * after every choice, including indexes the switch does not handle.
 */
package com.zentavio.launcher;

import android.content.Intent;
import android.os.Build;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.zentavio.launcher.theme.ThemePicker;

final class IconSourceDialogListener implements MaterialDialog.ListCallback {
    final IconDialog dialog;

    IconSourceDialogListener(IconDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onSelection(MaterialDialog materialDialog, View itemView, int i, CharSequence text) {
        switch (i) {
            case 0:
                IconDialog.resetIcon(this.dialog);
                break;
            // Index 1 clears the icon state first; index 3 sets iconPickAllowed to the inverse of
            // iconPickLocked before the same picker launch.
            case 1:
                IconDialog.clearIconState(this.dialog);
            case 3:
                this.dialog.iconPickAllowed = !this.dialog.iconPickLocked;
            case 2:
                // Cases 1 and 3 fall through to picking an image
                try {
                    Intent intent = new Intent().setType("image/*");
                    // Below API 19 the chooser uses GET_CONTENT, from 19 on it uses PICK; a
                    // failure to start it is caught and ignored.
                    if (Build.VERSION.SDK_INT < 19) {
                        intent.setAction("android.intent.action.GET_CONTENT");
                    } else {
                        intent.setAction("android.intent.action.PICK");
                    }
                    ActivityUtils.startChooser(this.dialog.launcher, Intent.createChooser(intent, this.dialog.launcher.getString(R.string.choose_icon_image)), IconDialog.REQUEST_PICK_IMAGE);
                    break;
                } catch (Exception ignored) {
                    break;
                }
            // Index 4 is reached only directly, since every earlier path breaks before it.
            case 4:
                ThemePicker themePicker = new ThemePicker();
                themePicker.init();
                themePicker.show(this.dialog.launcher, new ThemeIconPickCallback(this));
                break;
        }
        materialDialog.dismiss();
    }
}
