package com.zentavio.launcher;

import android.content.Context;
import android.graphics.Color;

import com.zentavio.launcher.setting.prefs.SettingsPrefs;

/**
 * The launcher's current look, as far as the drawer's colour decides it.
 */
public class ThemeManager {
    private final Context context;

    ThemeManager(Context context) {
        this.context = context;
    }

    public Theme getCurrentTheme() {
        return new Theme(SettingsPrefs.getDrawerBgColor(context));
    }

    public static final class Theme {
        private final int backgroundColor;

        Theme(int backgroundColor) {
            this.backgroundColor = backgroundColor;
        }

        /** A background darker than mid grey makes a dark theme. */
        public boolean isDark() {
            return (Color.red(backgroundColor) * 299 + Color.green(backgroundColor) * 587
                    + Color.blue(backgroundColor) * 114) / 1000 < 128;
        }
    }
}
