package com.zentavio.launcher;

final class DialogCallbackAdapter extends com.afollestad.materialdialogs.n {
    /**
     * Delegates straight to the superclass and adds no behavior.
     */
    @Override
    public final void a(com.afollestad.materialdialogs.h dialog) {
        super.a(dialog);
    }
}
