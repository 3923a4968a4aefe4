package com.zentavio.launcher;

/**
 * Holds no state and adds nothing to the superclass behavior.
 */
final class NoOpDialogCallback extends com.afollestad.materialdialogs.n {
    @Override
    public final void a(com.afollestad.materialdialogs.h materialDialog) {
        super.a(materialDialog);
    }
}
