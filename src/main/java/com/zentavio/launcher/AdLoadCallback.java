package com.zentavio.launcher;

import android.view.View;

import com.facebook.ads.g;
import com.facebook.ads.h;

final class AdLoadCallback implements h {
    final Launcher launcher;
    final View iconView;

    AdLoadCallback(Launcher launcher, View view) {
        this.launcher = launcher;
        this.iconView = view;
    }

    /**
     * Hops to the UI thread before AdDisplayTask touches the icon view.
     */
    public final void b() {
        this.launcher.runOnUiThread(new AdDisplayTask(this));
    }

    /**
     * Both a() overloads do nothing.
     */
    public final void a() {
    }

    public final void a(g result) {
    }
}
