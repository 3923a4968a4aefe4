/*
 * Shows resolved launcher activities in a four-column grid backed by a private copy of the list;
 * setApps replaces the copy and tells the adapter, and a tap looks up the tapped entry in that
 * same copy and starts its activity by package and class name.
 */
package com.zentavio.slidingmenu;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zentavio.R;
import com.zentavio.launcher.util.AppInstallUtil;

import java.util.ArrayList;

/**
 * A scrolling grid of app icons, four to a row; a tap starts the app.
 */
final class ScrollablePage extends GridView implements AdapterView.OnItemClickListener {
    /**
     * Own list, so later changes to the caller's list do not reach the grid until setApps is
     * called again.
     */
    private final ArrayList apps = new ArrayList();
    private final AppsAdapter adapter = new AppsAdapter();
    String category;

    /** The handler is not needed: a tap launches the app at once. */
    ScrollablePage(Context context, ArrayList apps, String category, Handler handler) {
        super(context);
        setNumColumns(4);
        setAdapter(adapter);
        setOnItemClickListener(this);
        setApps(apps, category);
    }

    /** Replaces the listed apps (ResolveInfo of launcher activities). */
    final void setApps(ArrayList newApps, String newCategory) {
        category = newCategory;
        apps.clear();
        // A null list leaves the grid empty instead of failing.
        if (newApps != null) {
            apps.addAll(newApps);
        }
        // Without this the grid keeps drawing the old rows.
        adapter.notifyDataSetChanged();
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ResolveInfo info = (ResolveInfo) apps.get(position);
        AppInstallUtil.startApp(getContext(), info.activityInfo.packageName, info.activityInfo.name);
    }

    private final class AppsAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return apps.size();
        }

        @Override
        public Object getItem(int position) {
            return apps.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so ids change whenever setApps changes the list.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row when the grid offers one and inflates a new row only when it
            // does not.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.sidebar_app_item, parent, false);
            }
            ResolveInfo info = (ResolveInfo) apps.get(position);
            // Icon and label are loaded again each time a row is bound.
            PackageManager pm = getContext().getPackageManager();
            ((ImageView) convertView.findViewById(R.id.sidebar_app_icon)).setImageDrawable(info.loadIcon(pm));
            ((TextView) convertView.findViewById(R.id.sidebar_app_label)).setText(info.loadLabel(pm));
            return convertView;
        }
    }
}
