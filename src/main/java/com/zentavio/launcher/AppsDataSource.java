/*
 * Contract for a source of apps with its own icon and preview icon; it loads, filters and stores
 * an app list and reports its count.
 */
package com.zentavio.launcher;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.List;

public interface AppsDataSource {

    public Bitmap getIcon();

    public List getApps(Context context);

    public List filterApps(List apps, Context context);

    public void setApps(List apps);

    public int getCount();

    public Bitmap getPreviewIcon();
}
