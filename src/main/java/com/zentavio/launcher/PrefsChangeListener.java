/*
 * Forwards each shared-preference change, with its key, to the launcher service along with the
 * service's application context.
 */
package com.zentavio.launcher;

import android.content.SharedPreferences;

/**
 * Re-applies the sidebar settings whenever a default preference changes.
 */
final class PrefsChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    final LauncherService service;

    PrefsChangeListener(LauncherService service) {
        this.service = service;
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
        // The key passes through unchanged, so the service sees which setting changed.
        service.applySidebarSettings(service.getApplicationContext(), preferences, key);
    }
}
