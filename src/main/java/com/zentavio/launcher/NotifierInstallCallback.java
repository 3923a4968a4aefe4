/*
 * Positive button of the install prompt. Opens the store page for the notifier package through
 * AppInstallUtil, using the owning listener's settings activity.
 */
package com.zentavio.launcher;

import com.afollestad.materialdialogs.MaterialDialog;
import com.zentavio.launcher.util.AppInstallUtil;

final class NotifierInstallCallback extends MaterialDialog.ButtonCallback {
    final NotifierPackageChangeListener owner;

    NotifierInstallCallback(NotifierPackageChangeListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onPositive(MaterialDialog dialog) {
        super.onPositive(dialog);
        AppInstallUtil.openMarketPage(this.owner.setting, "com.kk.notifier");
    }
}
