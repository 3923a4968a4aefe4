/*
 * Copies a checkbox's checked state into the dialog's useCustomIcon flag, which IconDialogCallback
 * reads on confirm and clears afterwards.
 */
package com.zentavio.launcher;

import android.widget.CompoundButton;

final class IconDialogCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final IconDialog dialog;

    IconDialogCheckedListener(IconDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        this.dialog.useCustomIcon = isChecked;
    }
}
