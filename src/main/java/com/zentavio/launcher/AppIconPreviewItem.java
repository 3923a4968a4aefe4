/*
 * Builds the preview image for the icon preference from the saved theme package. Four built-in
 * package values ("com.zentavio.androidN", "native", "com.zentavio.androidN_1" and "com.zentavio")
 * show the bundled drawable. Any other value shows that installed app's own icon. The new view is
 * always handed to iconPreference and the method returns true, even when the lookup fails.
 */
package com.zentavio.launcher;

import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.widget.ImageView;

import com.zentavio.launcher.setting.prefs.SettingsPrefs;
import com.zentavio.launcher.setting.sub.IconPreviewCallback;

final class AppIconPreviewItem implements IconPreviewCallback {
    final LauncherSetting setting;

    AppIconPreviewItem(LauncherSetting setting) {
        this.setting = setting;
    }

    @Override
    public final boolean updatePreview() {
        ImageView imageView = new ImageView(this.setting);
        String themePackage = SettingsPrefs.getThemePackage(this.setting);

        try {
            // Built-in themes use the bundled icon, others use the theme app's icon
            if (!TextUtils.equals(themePackage, "com.zentavio.androidN") && !TextUtils.equals(themePackage, "native") &&
                    !TextUtils.equals(themePackage, "com.zentavio.androidN_1") &&
                    !TextUtils.equals(themePackage, "com.zentavio")) {
                // Throws NameNotFoundException when the theme package isn't installed; the catch
                // prints it and the view stays without an image.
                imageView.setImageDrawable(this.setting.getPackageManager().getApplicationIcon(themePackage));
            } else {
                imageView.setImageResource(R.drawable.ic_android_red_24dp);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Reached after both branches and after the catch, so the preview is replaced every time.
        this.setting.iconPreference.setPreviewView(imageView);
        return true;
    }
}
