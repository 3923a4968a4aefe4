// Stand-in for the material-dialogs library (com.afollestad.materialdialogs): its button callback
// under the short name n, whose hooks take the dialog as an h.
package com.afollestad.materialdialogs;

public abstract class n extends MaterialDialog.ButtonCallback {
    /** Positive button; closes the dialog. */
    public void a(h dialog) {
        dialog.dismiss();
    }

    /** Negative button; closes the dialog. */
    public void b(h dialog) {
        dialog.dismiss();
    }

    @Override
    public void a(MaterialDialog dialog) {
        a((h) dialog);
    }

    @Override
    public void b(MaterialDialog dialog) {
        b((h) dialog);
    }
}
