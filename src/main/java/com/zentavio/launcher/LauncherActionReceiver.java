/*
 * Listens for launcher broadcasts and dispatches on the action string to update the Launcher it
 * was built with. The actions cover drawer and hidden-app folders, brightness, wallpaper, gesture
 * and custom widgets, themes, guest and kid modes, unread badges, app groups, weather and ad
 * content. Each branch reads its extras from the intent and calls into Launcher, LauncherModel or
 * SettingsPrefs, and no state is kept here beyond the launcher reference. Some actions are fixed
 * strings, while others are built from the launcher's package name plus a suffix. The desktop icon
 * action starts a Picasso load whose AdIconCallback later posts an AdIconUpdateTask to the UI
 * thread.
 */
package com.zentavio.launcher;

import android.appwidget.AppWidgetProviderInfo;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.squareup.picasso.Picasso;
import com.charging.model.MobiOfferService;
import com.zentavio.ad.AdManager;
import com.zentavio.ad.AdPolicy;
import com.zentavio.launcher.hide.ChoseCustomItemActivity;
import com.zentavio.launcher.locker.UnlockPatternActivity;
import com.zentavio.launcher.setting.prefs.SettingsPrefs;
import com.zentavio.launcher.theme.store.config.ThemeConfigService;
import com.zentavio.launcher.util.AppInstallUtil;
import com.zentavio.launcher.widget.PendingWidgetInfo;
import com.zentavio.nicewidget.weather.WeatherConfig;
import com.zentavio.nicewidget.weather.WidgetWeatherActivity;
import com.zentavio.slidingmenu.BrightnessController;
import com.lib.ch.ChargingVersionService;
import com.lib.facebookad.FacebookAdHelper;
import com.lib.pick.service.AppPicksConfigService;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class LauncherActionReceiver extends BroadcastReceiver {
    /**
     * Every branch acts through this launcher, and AdIconCallback also reaches it through this
     * field to post work to the UI thread.
     */
    final com.zentavio.launcher.Launcher launcher;

    LauncherActionReceiver (Launcher launcher) {
        super();
        this.launcher = launcher;
    }

    @Override
    public final void onReceive (Context context, Intent intent) {
        if (intent == null)  {
            return;
        }
        String action = intent.getAction();
        if (TextUtils.equals(action, "com.zentavio.ACTION_DRAWER_ADD_FOLDER_EVENT")) {
            // These are the components chosen for the new drawer folder; null entries are skipped
            // when the ShortcutHolders are built.
            ArrayList componentNames = intent.getParcelableArrayListExtra("intent_key_apps");
            String str_folder_name = intent.getStringExtra("intent_key_title");
            ArrayList selectInfos = new ArrayList();
            Iterator iterator = componentNames.iterator();
            while (iterator.hasNext()) {
                ComponentName tempComponentName = (ComponentName) iterator.next();
                if (tempComponentName != null) {
                    selectInfos.add(new ShortcutHolder(tempComponentName, this.launcher.iconCache));
                }
            }
            int sum = selectInfos.size();
            // If no non-null component was given, no folder is created and nothing is stored.
            if (sum > 0) {
                com.zentavio.launcher.FolderInfo folderAppInfo = new com.zentavio.launcher.FolderInfo();
                // Without a title extra, the folder takes the default drawer folder name from
                // resources.
                if (str_folder_name == null) {
                    folderAppInfo.title = this.launcher.getText(R.string.drawer_folder_default_name);
                } else {
                    folderAppInfo.title = str_folder_name;
                }
                // The folder is added to the database before its apps, because their rows use
                // folderAppInfo.id as their container.
                com.zentavio.launcher.LauncherModel.addItemToDatabase(this.launcher, folderAppInfo, AppItemInfo.CONTAINER_APPSCUSTOMIZE, 0L, 0, 0);
                // the folder grid gets wider as the number of apps grows
                int col_sum = (sum < 5 ? 2 : sum < 10 ? 3 : 4);
                int row = 0;
                int col = 0;
                for (int i = 0; i < sum; i++) {
                    // Apps fill the grid row by row: 1 to 4 apps use 2 columns, 5 to 9 use 3, and
                    // 10 or more use 4. With 7 apps col_sum is 3, so app index 4 lands at row 1,
                    // col 1, and index 6 at row 2, col 0.
                    row = i / col_sum;
                    col = i % col_sum;
                    com.zentavio.launcher.ShortcutHolder selectInfo =
                        (com.zentavio.launcher.ShortcutHolder) selectInfos.get(i);
                    com.zentavio.launcher.LauncherModel.addOrMoveItemInDatabase(this.launcher, selectInfo, folderAppInfo.id, 0L, row, col);
                    folderAppInfo.add(selectInfo);
                }
                com.zentavio.launcher.LauncherModel.drawerFolders.put(folderAppInfo.id, folderAppInfo);
                // Either the whole apps view reloads, or only the moved component names go to
                // updateApps along with an empty second list.
                if (intent.getBooleanExtra("extra_refresh_allapps_view", false)) {
                    this.launcher.reloadAllApps();
                } else {
                    launcher.appsCustomizeView.updateApps(componentNames, new ArrayList());
                }
            }
        } else if (action.equals("com.zentavio.ACTION_TOUCHER_ADD_FAVORITE_APPS")) {
            String appsStr = intent.getStringExtra("extra_toucher_add_favorite_apps_strings");
            // The apps extra is a string parsed into a component list, which is handed to the
            // chooser with request code 51.
            ArrayList appsNames = AppInstallUtil.parseComponentList(appsStr);
            String title = launcher.getString(R.string.choose_favorite_apps);
            ChoseAppsActivity.startForResult(launcher, appsNames, title, 51);
        } else if (action.equals("com.zentavio.ACTION_TOUCHER_CHANGE_BRIGHTNESS")) {
            // -1 is the fallback when the extra is absent and is passed on to BrightnessController
            // unchanged.
            int brightness = intent.getIntExtra("extra_change_brightness_progress", -1);
            BrightnessController.setBrightness(brightness, this.launcher);
        } else if (action.equals("com.zentavio.ACTION_TOUCHER_BY_UPDATA_BRIGHTNESS")) {
            int brightness = intent.getIntExtra("extra_change_brightness_progress", -1);
            BrightnessController.updateBrightness(brightness, this.launcher);
        } else if (action.equals("com.zentavio.ACTION_HIDE_APPS_CHANGE")) {
            ArrayList folderIds = intent.getIntegerArrayListExtra("extra_hide_apps_change_folder_ids");
            // A missing or empty id list ends handling here.
            if ((folderIds == null) ||  (folderIds.size() == 0)) {
                return;
            }
            ArrayList apps = intent.getParcelableArrayListExtra("extra_hide_apps_change_folder_contents");
            // Folder ids and folder contents are paired by index, so the contents list needs one
            // entry per id, in the same order.
            for (int i = 0; i < folderIds.size(); i++) {
                this.launcher.updateFolder(com.zentavio.launcher.LauncherModel.getFolderById(((Integer) folderIds.get(i)).longValue()), (List) apps.get(i), false);
            }
        } else if (action.equals("android.intent.action.WALLPAPER_CHANGED")) {
            // The stored wallpaper colour is reset to a fixed value before the launcher is told
            // that the wallpaper changed.
            SettingsPrefs.setWallpaperColor(launcher, 0xffffff);
            this.launcher.onWallpaperChanged();
        } else if (action.equals("com.zentavio.ACTION_GESTURE_COVER_WIDGET_EVENT")) {
            ComponentName componentName = (ComponentName) intent.getParcelableExtra("extra_widget_componentname");
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this.launcher);
            // The saved value is a ';'-separated list of component:widgetId pairs, such as
            // a/b.W:12;c/d.X:15;.
            String gesturecoverwidgetstr = preferences.getString("KEY_GESTURE_WIDGET_CN_ID", "");
            String componentstr = componentName.flattenToString();
            // indexOf is only a substring pre-check; the exact match on the component part is made
            // for each entry below.
            if (gesturecoverwidgetstr.indexOf(componentstr) >= 0) {
                StringBuilder sBuilder = new StringBuilder();
                String[] gesturecoverwidgetinfos = gesturecoverwidgetstr.split(";");
                // The list is rebuilt without this component's entries, and each matching widget
                // id is deleted from the widget host and dropped from gestureWidgetIds. Entries
                // that do not split into exactly two parts are left out too. For example,
                // a/b.W:12;c/d.X:15; with component c/d.X becomes a/b.W:12; and id 15 is deleted.
                for (int i = 0; i < gesturecoverwidgetinfos.length; i++) {
                    String[] gesturecoverwidgetinfo = gesturecoverwidgetinfos[i].split(":");
                    if (gesturecoverwidgetinfo.length == 2) {
                        if (!gesturecoverwidgetinfo[0].equals(componentstr)) {
                            sBuilder.append(gesturecoverwidgetinfos[i]).append(";");
                        } else {
                            int appWidgetId = Integer.parseInt(gesturecoverwidgetinfo[1]);
                            this.launcher.getAppWidgetHost().deleteAppWidgetId(appWidgetId);
                            this.launcher.gestureWidgetIds.remove(Integer.valueOf(appWidgetId));
                        }
                    }
                }
                // commit() writes the rebuilt list synchronously, before onReceive returns.
                preferences.edit().putString("KEY_GESTURE_WIDGET_CN_ID", sBuilder.toString()).commit();
            }
        } else if (action.equals("com.zentavio.ACTION_ADD_CUSTOM_WIDGET_EVENT")) {
            ComponentName componentName = (ComponentName) intent.getParcelableExtra("extra_widget_componentname");
            if (componentName == null)  {
                return;
            }
            // Providers are looked up by package and then matched on the full provider component.
            List<AppWidgetProviderInfo> widgetProviderInfos = (List<AppWidgetProviderInfo>) com.zentavio.launcher.LauncherModel.widgetProvidersByPackage.get(componentName.getPackageName());
            if (widgetProviderInfos != null) {
                for (AppWidgetProviderInfo appWidgetProviderInfo : widgetProviderInfos) {
                    if (TextUtils.equals(componentName.toString(), appWidgetProviderInfo.provider.toString())) {
                        PendingWidgetInfo widgetInfo = new PendingWidgetInfo(appWidgetProviderInfo);
                        long screen = intent.getLongExtra("extra_widget_screen", -1L);
                        int[] cell = intent.getIntArrayExtra("extra_widget_cell");
                        int[] span = intent.getIntArrayExtra("extra_widget_span");
                        // The widget is placed only when a screen was given and both cell and span
                        // hold two values; otherwise the match is found but nothing is added.
                        if ((screen != -1L) && (span.length == 2) && (cell.length == 2)) {
                            this.launcher.prepareCustomWidget();
                            this.launcher.pendingWidgetCell = cell;
                            this.launcher.addAppWidget(widgetInfo, AppItemInfo.CONTAINER_DESKTOP, screen,
                                cell, span);
                        }
                        // Only the first matching provider is used.
                        break;
                    }
                }
            }
            // This check runs whether or not a widget was added; whenever customWidgetMode is
            // false, the package's details page opens.
            if (!this.launcher.customWidgetMode) {
                AppInstallUtil.openAppDetails(this.launcher, componentName.getPackageName());
            }
        } else if (action.equals("com.zentavio.ACTION_SCREEN_SHOT_MYACTIVITY_EVENT")) {
            // The screenshot runs on a new thread, so onReceive returns without waiting for it.
            new Thread(new ScreenshotTask(this.launcher)).start();
        } else if (action.equals("com.zentavio.ACTION_APPLY_THEME")) {
            String pkgName = intent.getStringExtra("EXTRA_THEME_PKG");
            String name = intent.getStringExtra("EXTRA_THEME_NAME");
            String fileName = intent.getStringExtra("extra_theme_file_name");
            // Applying androidN_1 forces the clip icon style; leaving androidN_1 turns a clip
            // style into line; any other change leaves the style alone. The current theme is read
            // here before setThemePackage overwrites it below, and that order is what lets this
            // check see the old theme.
            if (TextUtils.equals("com.zentavio.androidN_1", pkgName)) {
                SettingsPrefs.setIconStyle(launcher, "clip");
            } else if (TextUtils.equals(SettingsPrefs.getThemePackage(launcher), "com.zentavio.androidN_1")) {
                if (TextUtils.equals(SettingsPrefs.getIconStyle(launcher), "clip")) {
                    SettingsPrefs.setIconStyle(launcher, "line");
                }
            }
            SettingsPrefs.setThemePackage(launcher, pkgName);
            SettingsPrefs.setThemeName(launcher, name);
            // The file name is stored through the receiver's context, while the other two values
            // go through the launcher.
            SettingsPrefs.setThemeFileName(context, fileName);
        } else if (action.equals("com.zentavio.ACTION_KIDZONE_ACTIVITY")) {
            // The kid zone flag is only set here and cleared by the finish action below.
            this.launcher.kidZoneActive = true;
        } else if (action.equals("com.zentavio.ACTION_KIDZONE_FINISH")) {
            this.launcher.kidZoneActive = false;
        } else if (action.equals("com.zentavio.ACTION_UNLOCK_GUEST_MODE")) {
            // launchPackage is called for com.zentavio before the password check. A null or empty
            // guest password exits guest mode at once; a set one opens the unlock screen in
            // password or pattern form, according to the saved type.
            AppInstallUtil.launchPackage(launcher, "com.zentavio");
            String gestPassword = SettingsPrefs.getGuestPassword(launcher);
            if (gestPassword == null || gestPassword.isEmpty()) {
                launcher.exitGuestMode();
            } else {
                if (SettingsPrefs.isPasswordType(launcher)) {
                    UnlockPatternActivity.start(launcher, UnlockPatternActivity.REQUEST_GUEST_PASSWORD, null, null);
                } else {
                    UnlockPatternActivity.start(launcher, UnlockPatternActivity.REQUEST_GUEST_PATTERN, null, null);
                }
            }
        } else if (action.equals("com.zentavio.ACTION_HIDE_LAUNCHER_VIEW")) {
            // prepareHideLauncherView runs before the launcher view is made invisible.
            launcher.prepareHideLauncherView();
            this.launcher.launcherView.setVisibility(View.INVISIBLE);
        } else if (action.equals("com.zentavio.ACTION_ACTIVITY_BATTERY_SAVER")) {
            this.launcher.showBatterySaver();
        } else if (action.equals("com.zentavio.ACTION_UPDATE_UNREAD")) {
            // The unread strings and counts are read from settings into Launcher's static fields,
            // and the badges are then redrawn from them.
            Launcher.missedCallApp = SettingsPrefs.getString(this.launcher, "pref_more_missed_call_count_string");
            Launcher.missedCallCount = SettingsPrefs.getMissedCallCount(this.launcher);
            Launcher.unreadSmsApp = SettingsPrefs.getString(this.launcher, "pref_more_unread_sms_count_string");
            Launcher.unreadSmsCount = SettingsPrefs.getUnreadSmsCount(this.launcher);
            this.launcher.updateUnreadBadges();
        } else if (action.equals("com.zentavio.ACTION_UNREAD_UPDATE_APP")) {
            String unreadApp = intent.getStringExtra("extra_app_componentname");
            this.launcher.updateUnreadApp(unreadApp);
        } else if (action.equals("com.zentavio.ACTION_LO_THEME_ICON_CHANGE")) {
            boolean isLocalChange = ThemeConfigService.hasThemeIconChange(launcher);
            // The badge is updated only when the state differs from the cached static value, so
            // repeated broadcasts with no change do nothing; the picks icon branch below works the
            // same way.
            if (Launcher.themeIconChanged != isLocalChange) {
                Launcher.themeIconChanged = isLocalChange;
                this.launcher.updateNewIconBadge(Launcher.themeIconChanged, "THEME");
            }
        } else if (action.equals(launcher.getPackageName() + ".ACTION_PICKS_ICON_CHANGE")) {
            boolean isNetChange = AppPicksConfigService.hasPicksIconChange(launcher);
            if (Launcher.appPicksIconChanged != isNetChange) {
                Launcher.appPicksIconChanged = isNetChange;
                this.launcher.updateNewIconBadge(Launcher.appPicksIconChanged, "APPS");
            }
        } else if (action.equals("com.zentavio.ACTION_LOTOOL_SELECT")) {
            ChoseCustomItemActivity.start(launcher, SettingsPrefs.getNotificationToolbarItems(launcher),
                launcher.getString(R.string.choose_tool_items));
        } else if (action.equals("com.zentavio.ACTION_GROUPS_CHANGE")) {
            // Both the groups view and the apps view must exist; if either is null, the groups
            // change is ignored.
            if (this.launcher.groupsView == null) {
                return;
            }
            if (this.launcher.appsCustomizeView == null) {
                return;
            }
            // The groups are reloaded and flagged as changed before the views refresh; the apps
            // view then gets a fresh copy of allAppsList.apps and returns to page 0.
            Launcher.appGroups = this.launcher.loadAppGroups();
            Launcher.groupsChanged = true;
            this.launcher.groupsView.refreshTabs();
            this.launcher.appsCustomizeView.setApps(new ArrayList(this.launcher.model.allAppsList.apps));
            this.launcher.appsCustomizeView.setCurrentPage(0, 0, true);
            this.launcher.appsCustomizeView.refresh();
        } else if (action.equals("com.zentavio.ACTION_ALL_APPS")) {
            this.launcher.showAppsCustomize(true, TabType.Applications, true);
        } else if (action.equals("com.zentavio.ACTION_SHOW_TEACHING_VIEW")) {
            this.launcher.showTeachingView();
        } else if (action.equals("com.zentavio.ACTION_WEATHER_AUTO_UPDATE")) {
            Log.e("Launcher", "<><><<>..,,.,..,,");
            this.launcher.weatherInfo = WidgetWeatherActivity.readWeatherInfo(
                WidgetWeatherActivity.getWeatherStore(this.launcher.getApplicationContext()));
            if (this.launcher.weatherInfo != null) {
                // The unit comes from the stored temperature text: text containing °C sets c, and
                // anything else sets f. A null weather record leaves the unit unchanged but is
                // still passed to updateWeather.
                if (this.launcher.weatherInfo.getTemperature().contains("°C")) {
                    WeatherConfig.temperatureUnit = "c";
                } else {
                    WeatherConfig.temperatureUnit = "f";
                }
            }
            this.launcher.updateWeather(this.launcher.weatherInfo);
        } else if (action.equals("com.zentavio.launcher.UPDATE_DEKSTOP_FB_AD_ACTION")) {
            this.launcher.updateDesktopFbAd();
        } else if (action.equals("com.zentavio.UPDATE_DESKTOP_ICON")) {
            Bundle bundle = intent.getExtras();
            // The bundle carries the shortcut id and ad details, which are copied into
            // AdIconCallback so the update task can use them once the download finishes.
            int appId = bundle.getInt("_id");
            final String packageName = bundle.getString("pkgname");
            final String appName = bundle.getString("appname");
            final String iconUrl = bundle.getString("icon");
            final String trackLink = bundle.getString("tracklink");
            final String intentString = bundle.getString("intent_str");
            // The load is asynchronous, so the shortcut, the database row and the saved ad record
            // change only when the callback runs.
            Picasso.with(launcher.getApplicationContext())
                .load(iconUrl).into(new AdIconCallback(this, appId, appName, packageName,
                trackLink, iconUrl, intentString));
        } else if (action.equals("com.ljh.YEAH_UPDATE_ACTION")) {
            // Any exception from updateAdShortcuts is printed and swallowed, so it does not escape
            // onReceive.
            try {
                LauncherModel.updateAdShortcuts(launcher.getApplicationContext());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (action.equals("com.max.maxlauncher.ACTION_APPLY_NEW_THEME")) {
            String fileName = intent.getStringExtra("extra_theme_file_name");
            String pkgName = intent.getStringExtra("EXTRA_THEME_PKG");
            // Unlike ACTION_APPLY_THEME, this stores no theme name and never forces clip. It only
            // turns clip into line when leaving androidN_1, reading the theme before it is
            // replaced.
            if (TextUtils.equals(SettingsPrefs.getThemePackage(launcher), "com.zentavio.androidN_1")) {
                if (TextUtils.equals(SettingsPrefs.getIconStyle(launcher), "clip")) {
                    SettingsPrefs.setIconStyle(launcher, "line");
                }
            }
            SettingsPrefs.setThemeFileName(context, fileName);
            SettingsPrefs.setThemePackage(launcher, pkgName);
        } else if (action.equals(
            launcher.getPackageName() + ".UPDATE_DESKTOP_DRAWER_AD.ACTION")) {
            // The drawer ad is loaded into drawerAdView only while MobiOfferService reports it
            // enabled.
            if (MobiOfferService.isDrawerAdEnabled(launcher.getApplicationContext())) {
                MobiOfferService.loadDrawerAd(launcher.getApplicationContext(), launcher.drawerAdView);
            }
        } else if (action.equals(launcher.getPackageName() + ".VERSION_CONTROL_ACTION")) {
            // FacebookAdHelper is set up only when enabled, while the ad policy and ad manager
            // configs are applied on every broadcast of this action.
            if (ChargingVersionService.isFacebookAdEnabled(context)) {
                FacebookAdHelper.init(context);
                FacebookAdHelper.applyConfig(ChargingVersionService.getFacebookAdConfig(context));
            }
            AdPolicy.setConfig(ChargingVersionService.getAdPolicyConfig(context));
            AdManager.setConfig(ChargingVersionService.getAdManagerConfig(context));
        }
    }
}
