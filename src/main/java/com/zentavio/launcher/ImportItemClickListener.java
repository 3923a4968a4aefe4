/*
 * Logs a clickImportLauncher event with the tapped item's label when the listener was created
 * enabled. A disabled listener ignores clicks.
 */
package com.zentavio.launcher;

import android.view.View;
import android.widget.AdapterView;

import com.zentavio.launcher.model.ImportItem;

import java.util.List;

final class ImportItemClickListener implements AdapterView.OnItemClickListener {
    final boolean enabled;
    final List items;

    ImportItemClickListener(boolean enabled, List items) {
        this.enabled = enabled;
        this.items = items;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        if (enabled) {
            // pos indexes items directly, so the list must follow the adapter's order and hold
            // ImportItem objects.
            LauncherSetting.logEvent("clickImportLauncher", ((ImportItem) items.get(pos)).getLabel());
        }
    }
}
