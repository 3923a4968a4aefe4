/*
 * On click, saves the text currently typed in the input into the dialog's inputText, then opens
 * the icon source list through showIconSources.
 */
package com.zentavio.launcher;

import android.view.View;
import android.widget.EditText;

final class IconDialogClickListener implements View.OnClickListener {
    final IconDialog dialog;
    final EditText input;

    IconDialogClickListener(IconDialog dialog, EditText input) {
        this.dialog = dialog;
        this.input = input;
    }

    @Override
    public final void onClick(View view) {
        dialog.inputText = input.getText().toString();
        dialog.showIconSources();
    }
}
