/*
 * Describes an installed launchable activity for the drawer: both constructors mark it an
 * application item and set its component, which also derives the sort key and the launch intent,
 * then let the icon cache fill in the title and icon. The ResolveInfo path uses the current user;
 * the ActivityEntry path takes its user from the caller and reads the first install time from the
 * entry.
 */
package com.zentavio.launcher;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;

import com.zentavio.launcher.compat.ActivityEntry;
import com.zentavio.launcher.compat.UserHandleWrapper;

/**
 * An installed launchable activity as the drawer lists it.
 */
public class AppInfo extends AppItemInfo {
    public ComponentName componentName;
    public Intent intent;
    public Bitmap iconBitmap;
    public long firstInstallTime;
    public UserHandleWrapper user;
    /** Secondary sort key: the flattened component, so equal titles keep a stable order. */
    public String sortKey;

    public AppInfo() {
        itemType = ITEM_TYPE_APPLICATION;
    }

    public AppInfo(ResolveInfo info, IconCache iconCache) {
        this();
        setComponent(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
        user = UserHandleWrapper.myUserHandle();
        iconCache.getTitleAndIcon(this, info);
    }

    public AppInfo(Context context, ActivityEntry entry, UserHandleWrapper user, IconCache iconCache) {
        this();
        setComponent(entry.getComponentName());
        this.user = user;
        this.firstInstallTime = entry.getFirstInstallTime(context);
        iconCache.getTitleAndIcon(this, entry);
    }

    private void setComponent(ComponentName component) {
        componentName = component;
        // The flattened form is the tie-breaker AppTitleComparator uses when two titles collate
        // equal.
        sortKey = component.flattenToString();
        intent = makeLaunchIntent(component);
    }

    static Intent makeLaunchIntent(ComponentName component) {
        // NEW_TASK lets the launch start a task of its own; RESET_TASK_IF_NEEDED resets that app's
        // existing task when it is brought forward.
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setComponent(component)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
    }

    /** A home-screen shortcut that starts this app. */
    public ShortcutHolder toShortcut() {
        return new ShortcutHolder(this);
    }
}
