/*
 * On a positive press, logs a "Translators" event against the owning listener's preference. It
 * then opens the help page through openTranslatorsHelp, using that listener's settings activity.
 */
package com.zentavio.launcher;

import com.afollestad.materialdialogs.MaterialDialog;

final class HelpDialogCallback extends MaterialDialog.ButtonCallback {
    final HelpClickListener owner;

    HelpDialogCallback(HelpClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onPositive(MaterialDialog dialog) {
        super.onPositive(dialog);
        LauncherSetting.onPreferenceEvent(this.owner.preference, "Translators");
        HelpClickListener.openTranslatorsHelp(this.owner, this.owner.setting);
    }
}
