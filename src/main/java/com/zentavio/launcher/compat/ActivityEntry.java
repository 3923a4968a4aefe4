package com.zentavio.launcher.compat;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;

/**
 * One launchable activity of an installed package, as the package manager reports it.
 */
public final class ActivityEntry {
    private final ResolveInfo resolveInfo;
    private final ComponentName componentName;

    public ActivityEntry(ResolveInfo resolveInfo) {
        this.resolveInfo = resolveInfo;
        this.componentName = new ComponentName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name);
    }

    public ComponentName getComponentName() {
        return componentName;
    }

    public CharSequence getLabel(PackageManager pm) {
        CharSequence label = resolveInfo.loadLabel(pm);
        return label != null ? label : componentName.getClassName();
    }

    public Drawable getIcon(PackageManager pm) {
        return resolveInfo.loadIcon(pm);
    }

    /** When the package was first installed, or 0 when the package manager does not know it. */
    public long getFirstInstallTime(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(componentName.getPackageName(), 0);
            return info.firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
