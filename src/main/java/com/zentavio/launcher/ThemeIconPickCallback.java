/*
 * Receives the theme chosen in the theme picker opened by IconSourceDialogListener. The theme
 * whose package is com.zentavio resets the dialog's icon. Any other theme starts
 * ChangeIconSelectActivity with its package and app name, using request code 16.
 */
package com.zentavio.launcher;

import android.content.Intent;

import com.zentavio.launcher.desktop.ChangeIconSelectActivity;
import com.zentavio.launcher.theme.ThemeEntry;
import com.zentavio.launcher.theme.ThemePickCallback;

final class ThemeIconPickCallback implements ThemePickCallback {
    final IconSourceDialogListener parent;

    ThemeIconPickCallback(IconSourceDialogListener iconSourceDialogListener) {
        this.parent = iconSourceDialogListener;
    }

    @Override
    public final void onThemeSelected(Object obj) {
        ThemeEntry themeEntry = (ThemeEntry) obj;
        String packageName = themeEntry.getPackageName();
        if (packageName.equals("com.zentavio")) {
            IconDialog.resetIcon(this.parent.dialog);
        } else {
            Intent intent = new Intent(this.parent.dialog.launcher, ChangeIconSelectActivity.class);
            intent.putExtra("package_name", themeEntry.getPackageName());
            intent.putExtra("app_name", themeEntry.getAppName());
            // The activity starts only when the dialog's launcher is a Launcher; otherwise a
            // non-default choice has no effect.
            if (this.parent.dialog.launcher instanceof Launcher) {
                this.parent.dialog.launcher.startActivityForResult(intent, 16);
            }
        }
    }
}
