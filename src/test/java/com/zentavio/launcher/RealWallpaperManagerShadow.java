package com.zentavio.launcher;

import android.app.WallpaperManager;

import org.robolectric.annotation.Implements;

/**
 * Host config: Robolectric's own WallpaperManager shadow needs a class of SDK 36
 * (android.app.wallpaper.WallpaperDescription) and cannot load on SDK 35. This shadow shadows
 * nothing, so the real WallpaperManager runs.
 */
@Implements(WallpaperManager.class)
public class RealWallpaperManagerShadow {
}
