/*
 * Starts a theme archive import behind a progress dialog. It inflates the dialog body, sets the
 * progress text to 0, and shows a dialog whose cancel button and back key both act on the
 * importer. It then starts the importer with a DialogProgressHandler that holds the two text views
 * and the dialog.
 */
package com.zentavio.launcher;

import android.preference.Preference;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.zentavio.launcher.download.ThemeArchiveImporter;

final class ThemeDownloadClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting setting;

    ThemeDownloadClickListener(LauncherSetting setting) {
        this.setting = setting;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        LauncherSetting.onPreferenceClicked(preference);

        // Any failure, from inflation to starting the importer, is swallowed; the click still
        // returns false.
        try {
            MaterialDialog.Builder builder = new MaterialDialog.Builder(this.setting);
            View view = this.setting.getLayoutInflater().inflate(R.layout.theme_download_process_dialog, null);
            TextView messageView = (TextView) view.findViewById(R.id.message);
            TextView progressView = (TextView) view.findViewById(R.id.process_msg);
            progressView.setText(this.setting.getString(R.string.download_process_msg, new Object[]{Integer.valueOf(0)}));
            // This one importer object goes to the cancel callback, the key listener and start, so
            // a cancel reaches the running import.
            ThemeArchiveImporter loader = ThemeArchiveImporter.getInstance();
            MaterialDialog dialog = builder.title(R.string.theme_download_dialog_title).customView(view, false).negativeText(R.string.cancel).callback(new ThemeDownloadDialogCallback(this, loader)).show();
            dialog.setCanceledOnTouchOutside(false);
            dialog.setOnKeyListener(new DismissOnBackKeyListener(this, loader));

            // A failure of this extra show is caught on its own, so the importer below still
            // starts.
            try {
                dialog.show();
            } catch (Exception e) {
            }

            loader.start(this.setting, new DialogProgressHandler(this, messageView, progressView, dialog));
        } catch (Exception e) {
        }

        return false;
    }
}
