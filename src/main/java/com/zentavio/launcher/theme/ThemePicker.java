package com.zentavio.launcher.theme;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.ArrayList;
import java.util.List;

import com.zentavio.launcher.R;

/**
 * Lets the user pick a theme in a list dialog: the launcher's own icons first, then every
 * installed icon theme (apps answering the icon-pack theme action).
 */
public final class ThemePicker {
    /** The action icon-pack themes declare. */
    public static final String ACTION_ICON_THEME = "org.adw.launcher.THEMES";
    /** The launcher's own package stands for its own icons. */
    public static final String OWN_PACKAGE = "com.zentavio";

    private final ArrayList<ThemeEntry> entries = new ArrayList<ThemeEntry>();

    /** Starts a fresh list; show adds the entries. */
    public void init() {
        entries.clear();
    }

    public void show(Context context, final ThemePickCallback callback) {
        entries.add(new ThemeEntry(OWN_PACKAGE, context.getString(R.string.theme_default_icons)));
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> themes = pm.queryIntentActivities(new Intent(ACTION_ICON_THEME), 0);
        for (ResolveInfo info : themes) {
            entries.add(new ThemeEntry(info.activityInfo.packageName, String.valueOf(info.loadLabel(pm))));
        }
        CharSequence[] names = new CharSequence[entries.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = entries.get(i).getAppName();
        }
        new AlertDialog.Builder(context)
                .setTitle(R.string.theme_picker_title)
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onThemeSelected(entries.get(which));
                    }
                })
                .show();
    }
}
