/*
 * Builds a small suggestion list from apps installed after this app. setApps sorts a copy of the
 * app list, reverses it and keeps up to four newer installs. filterApps drops hidden packages from
 * that list and then appends apps from its input whose packages are in the hidden store, up to six
 * entries. getApps alternates between two ad loaders, and the two badge bitmaps are decoded once
 * at construction.
 */
package com.zentavio.launcher;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;

import com.zentavio.ad.AdAppLoader;
import com.zentavio.launcher.data.HiddenAppsStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RecentAppsSuggestions implements AppsDataSource
{
	private static final String tag = RecentAppsSuggestions.class.getName();
	/**
	 * Upper bound on recentApps in setApps, and the initial capacity of the name and filtered
	 * lists.
	 */
	private static int listCapacity = 4;
	/**
	 * Static, so the alternation in getApps is shared by every instance.
	 */
	static boolean useFirstSource = false;
	private long firstInstallTime = 0L;
	private Bitmap primaryIcon;
	private Bitmap secondaryIcon;
	private List recentApps;
	private List packageNames;
	private ArrayList filteredApps;
	private int suggestionCount = 0;
	private int visibleCount = 0;

	RecentAppsSuggestions(Context context)
	{
		this.recentApps = new ArrayList();
		this.packageNames = new ArrayList(listCapacity);
		this.filteredApps = new ArrayList(listCapacity);
		PackageManager packageManager = context.getPackageManager();
		try
		{
			// If this lookup fails, firstInstallTime stays 0 and the badges stay null, because
			// they are decoded after it in the same try.
			this.firstInstallTime = packageManager.getPackageInfo(context.getPackageName(), 0).firstInstallTime;
			// Badges are decoded with bounds of half the display size.
			this.primaryIcon = TouchTargetHelper.decodeBitmap(context.getResources(), R.drawable.suggestion_badge_primary, TouchTargetHelper.displayWidth / 2, TouchTargetHelper.displayHeight / 2);
			this.secondaryIcon = TouchTargetHelper.decodeBitmap(context.getResources(), R.drawable.suggestion_badge_secondary, TouchTargetHelper.displayWidth / 2, TouchTargetHelper.displayHeight / 2);
			return;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}
	}

	public final Bitmap getIcon()
	{
		return this.primaryIcon;
	}

	public final int getCount()
	{
		return this.suggestionCount;
	}

	public final void setApps(List apps)
	{
		int capacity;
		List clonedList;

		// Null or empty input leaves the previous suggestions and count unchanged.
		if (apps != null)
			if (apps.size() > 0)
			{
				capacity = listCapacity;
				// Sorting a clone keeps the caller's list order intact; the cast requires an
				// ArrayList.
				clonedList = (List)((ArrayList)apps).clone();
				Collections.sort(clonedList, new RecentAppComparator((byte)0));
				Collections.reverse(clonedList);
				this.recentApps.clear();
				for (AppInfo appInfo : (List<AppInfo>) clonedList)
				{
					// Only apps installed strictly after this app count, and the loop stops once
					// four are collected.
					if (appInfo.firstInstallTime > this.firstInstallTime)
						this.recentApps.add(appInfo);
					if (this.recentApps.size() >= capacity)
						break;
				}
				this.suggestionCount = this.recentApps.size();
			}
	}

	private void collectPackageNames(List apps)
	{
		this.packageNames.clear();
		for (AppInfo appInfo : (List<AppInfo>) apps)
			this.packageNames.add(appInfo.componentName.getPackageName());
	}

	public final List filterApps(List newApps, Context context)
	{
		this.filteredApps.clear();
		List recent = this.recentApps;
		// Names are rebuilt from newApps, so each index matches a position in newApps.
		collectPackageNames(newApps);
		List packages = this.packageNames;

		List hiddenPackages = HiddenAppsStore.getInstance(context).getPackages(HiddenAppsStore.KEY_HIDDEN_APPS);

		for (AppInfo appInfo : (List<AppInfo>) recent)
		{
			if (hiddenPackages.contains(appInfo.componentName.getPackageName()))
				continue;
			this.filteredApps.add(appInfo);
		}

		// The count covers only the recent apps left after filtering; entries appended below count
		// only toward visibleCount.
		this.suggestionCount = this.filteredApps.size();

		for (String packageName : (List<String>) hiddenPackages)
		{
			// Stops at six entries in total, counting the recent apps already added.
			if (this.filteredApps.size() >= 6)
				break;
			// Packages from the hidden list that are absent from newApps are skipped.
			int i = packages.indexOf(packageName);
			if (i >= 0)
			{
				AppInfo appInfo = (AppInfo)newApps.get(i);
				this.filteredApps.add(appInfo);
			}
		}
		this.visibleCount = filteredApps.size();
		return this.filteredApps;
	}

	public final List getApps(Context context)
	{
		List apps;
		// Alternates which source is tried first on every call
		useFirstSource = !useFirstSource;
		// The first call tries promoted apps first, the next call ad apps, and so on; the other
		// loader is used only when the first one returns an empty list.
		if (useFirstSource)
		{
			apps = AdAppLoader.loadPromotedApps(context);
			if (apps.size() == 0)
				apps = AdAppLoader.loadAdApps(context);
		}
		else
		{
			apps = AdAppLoader.loadAdApps(context);
			if (apps.size() == 0)
				apps = AdAppLoader.loadPromotedApps(context);
		}
		return apps;
	}

	public final Bitmap getPreviewIcon()
	{
		return this.secondaryIcon;
	}
}
