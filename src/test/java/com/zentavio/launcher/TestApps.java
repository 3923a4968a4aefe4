package com.zentavio.launcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.time.Duration;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;

/** Test support shared by the tests: installs launchable apps and starts the Launcher. */
public final class TestApps {

    private TestApps() {
    }

    /** Installs a package with one MAIN/LAUNCHER activity labelled {@code label}. */
    public static ComponentName install(String packageName, String label) {
        ShadowPackageManager packageManager = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ApplicationInfo applicationInfo = new ApplicationInfo();
        applicationInfo.packageName = packageName;
        applicationInfo.nonLocalizedLabel = label;
        applicationInfo.flags = ApplicationInfo.FLAG_INSTALLED;
        PackageInfo packageInfo = new PackageInfo();
        packageInfo.packageName = packageName;
        packageInfo.applicationInfo = applicationInfo;
        packageInfo.firstInstallTime = System.currentTimeMillis();
        packageManager.installPackage(packageInfo);
        ComponentName component = new ComponentName(packageName, packageName + ".MainActivity");
        ActivityInfo activityInfo = packageManager.addActivityIfNotPresent(component);
        activityInfo.nonLocalizedLabel = label;
        activityInfo.applicationInfo = applicationInfo;
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        try {
            packageManager.addIntentFilterForActivity(component, filter);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        return component;
    }

    /** Creates, starts and resumes the Launcher, then runs what it posted. */
    public static ActivityController<Launcher> startLauncher() {
        ActivityController<Launcher> controller = Robolectric.buildActivity(Launcher.class).setup();
        idle();
        return controller;
    }

    /** A finger drag across the middle of the window between two shares of its width, then 500 ms pass. */
    public static void drag(Activity activity, float fromShare, float toShare) {
        View root = activity.getWindow().getDecorView();
        float y = root.getHeight() / 2f;
        float from = root.getWidth() * fromShare;
        float step = root.getWidth() * (toShare - fromShare) / 10;
        long down = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, from, y, 0));
        for (int i = 1; i <= 10; i++) {
            root.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, MotionEvent.ACTION_MOVE, from + step * i, y, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(down, down + 120, MotionEvent.ACTION_UP, from + step * 10, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** Runs everything posted to the main looper so far. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper for millis, in steps so that animation frames see the clock move. */
    public static void idleFor(int millis) {
        for (int step = 0; step <= millis; step += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(50, millis)));
        }
    }
}
