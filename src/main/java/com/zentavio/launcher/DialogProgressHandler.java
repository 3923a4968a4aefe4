/*
 * Updates a theme download dialog from messages posted to this Handler, where arg1 selects the
 * step and obj carries an ImportMessage. Step 1 sets the title and step 2 shows the progress text.
 * Step 3 notifies the import listener on success and closes the dialog. Other arg1 values do
 * nothing.
 */
package com.zentavio.launcher;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.zentavio.launcher.importer.ImportMessage;

final class DialogProgressHandler extends Handler {
    final ThemeDownloadClickListener owner;
    final TextView titleView;
    final TextView messageView;
    final MaterialDialog dialog;

    DialogProgressHandler(ThemeDownloadClickListener owner, TextView titleView, TextView messageView,
            MaterialDialog dialog) {
        this.owner = owner;
        this.titleView = titleView;
        this.messageView = messageView;
        this.dialog = dialog;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        // The cast runs before the switch, so any message, even one with an unknown arg1, must
        // carry an ImportMessage or null in obj, or it throws ClassCastException.
        ImportMessage importMessage = (ImportMessage) msg.obj;
        switch (msg.arg1) {
            case 1:
                titleView.setText(importMessage.title);
                return;
            case 2:
                // The integer progress, for example 42, is passed as the single format argument of
                // the download_progress string.
                messageView.setText(owner.setting.getString(R.string.download_progress, Integer.valueOf(importMessage.progress)));
                return;
            case 3:
                if (importMessage.success && owner.setting.importListener != null) {
                    owner.setting.importListener.onImportFinished();
                }
                // Dismiss runs only when the dialog is still showing, and any exception it throws
                // is swallowed, so the handler returns normally.
                try {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                        return;
                    }
                    return;
                } catch (Exception e) {
                    return;
                }
            default:
        }
    }
}
