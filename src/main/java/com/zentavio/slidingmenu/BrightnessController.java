package com.zentavio.slidingmenu;

import android.content.ContentResolver;
import android.provider.Settings;
import android.view.WindowManager;

import com.zentavio.launcher.Launcher;

/**
 * Screen brightness from the sidebar's slider, on the 0..255 scale; -1 follows the system.
 */
public final class BrightnessController {

    private BrightnessController() {
    }

    /** Stores the brightness as the system setting (manual mode), then applies it to the window. */
    public static void setBrightness(int brightness, Launcher launcher) {
        if (brightness >= 0) {
            ContentResolver resolver = launcher.getContentResolver();
            try {
                Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE,
                        Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
                Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS,
                        Math.max(1, Math.min(255, brightness)));
            } catch (SecurityException e) {
                // Without the write-settings permission only the window follows the slider.
            }
        }
        updateBrightness(brightness, launcher);
    }

    /** Applies the brightness to the launcher's window only. */
    public static void updateBrightness(int brightness, Launcher launcher) {
        WindowManager.LayoutParams params = launcher.getWindow().getAttributes();
        params.screenBrightness = brightness < 0 ? WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE
                : Math.max(1, Math.min(255, brightness)) / 255f;
        launcher.getWindow().setAttributes(params);
    }
}
