/*
 * Lists the live wallpaper services installed on the device and, when one is tapped, asks the
 * system to preview it so the user can set it. onCreate fills two lists in step: wallpapers holds
 * each service's component and the adapter shows its label. onItemClick uses the tapped row's
 * position to pick the component. If the preview screen cannot be started, it falls back to the
 * system chooser.
 */
package com.zentavio.wallpaper;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.service.wallpaper.WallpaperService;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zentavio.launcher.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The built-in live wallpaper screen: lists the device's live wallpapers; a tap opens the
 * system's preview to set it.
 */
public class LOLiveWallpaper extends Activity implements AdapterView.OnItemClickListener {
    /**
     * Kept in the same order as the adapter's labels, so a list position is also an index here.
     * For example, with two services found, a tap on row 1 sends wallpapers.get(1).
     */
    final List<ComponentName> wallpapers = new ArrayList<ComponentName>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_list_activity);
        setTitle(R.string.live_wallpaper_title);
        PackageManager pm = getPackageManager();
        List<String> labels = new ArrayList<String>();
        // Every service that answers the wallpaper service interface counts as a live wallpaper.
        // GET_META_DATA loads each service's metadata along with it.
        for (ResolveInfo info : pm.queryIntentServices(new Intent(WallpaperService.SERVICE_INTERFACE),
                PackageManager.GET_META_DATA)) {
            // Both adds run in the same loop pass, which keeps index i of wallpapers and labels
            // pointing at the same service.
            wallpapers.add(new ComponentName(info.serviceInfo.packageName, info.serviceInfo.name));
            labels.add(info.loadLabel(pm).toString());
        }
        ListView list = (ListView) findViewById(R.id.settings_list);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, labels));
        list.setOnItemClickListener(this);
        TextView empty = (TextView) findViewById(R.id.settings_list_empty);
        empty.setText(R.string.live_wallpaper_none);
        // When the query finds no services, the list has no rows and shows this text instead.
        list.setEmptyView(empty);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
        intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, wallpapers.get(position));
        try {
            // Any failure to start the preview is caught rather than crashing the list. A failure
            // of the fallback is also swallowed, so a tap may then do nothing.
            startActivity(intent);
        } catch (Exception e) {
            // No preview screen on the device: the system chooser is the fallback.
            try {
                startActivity(new Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER));
            } catch (Exception ignored) {
            }
        }
    }
}
