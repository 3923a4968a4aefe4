/*
 * Builds the launcher's settings screen from the preference XML and attaches one listener object
 * to each preference and to each header control. It also holds the actions those listeners call:
 * theme and background choice, sidebar and toolbar tools, system-setting shortcuts, resets,
 * default-home handling and pattern locks. Most changes are written to the default
 * SharedPreferences and set the static settingsChanged flag. onSharedPreferenceChanged keeps a few
 * views in step with values written elsewhere, and onActivityResult finishes the flows started
 * under the request codes below.
 */
package com.zentavio.launcher;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.charging.model.ChargingSettings;
import com.zentavio.accessibility.NotificationAccessibilityService;
import com.zentavio.adtrack.EventReporter;
import com.zentavio.launcher.importer.ImportListener;
import com.zentavio.launcher.locker.UnlockPatternActivity;
import com.zentavio.launcher.model.ImportItem;
import com.zentavio.launcher.setting.prefs.SettingsPrefs;
import com.zentavio.launcher.setting.sub.IconListPreference;
import com.zentavio.launcher.theme.store.LOStoreTabHostActivity;
import com.zentavio.launcher.util.AppInstallUtil;
import com.zentavio.notificationtoolbar.NotificationToolbarMoreActivity;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * The launcher's settings screen. Its preferences (res/xml/settings_launcher.xml) each get their
 * listener here; the listeners call back into the members below. Values live in the settings
 * store (the default SharedPreferences), which the preferences write under the same keys.
 */
public class LauncherSetting extends PreferenceActivity
        implements SharedPreferences.OnSharedPreferenceChangeListener, ImportListener {
    /**
     * Request codes for startActivityForResult, matched in onActivityResult. They must stay
     * distinct from one another.
     */
    static final int REQUEST_PICK_IMAGE = 1;
    static final int REQUEST_CONFIRM_PATTERN = 1102;
    static final int REQUEST_SETUP_PATTERN = 1103;
    /**
     * Any result for this code other than RESULT_OK closes the settings screen.
     */
    static final int REQUEST_UNLOCK_SETTINGS = 1104;
    static final int REQUEST_SIDEBAR_APPS = 205;
    static final int REQUEST_TOOLBAR_ITEMS = 206;
    /**
     * The lock switches use these two codes. A successful pattern check or setup then checks the
     * matching box.
     */
    static final int REQUEST_HIDDEN_APPS_LOCK = 3101;
    static final int REQUEST_SETTINGS_LOCK = 3102;

    /**
     * onCreate reads this key to decide whether the pattern must be entered before the screen can
     * be used.
     */
    static final String KEY_SETTINGS_LOCKED = "pref_settings_locked";
    static final String ACTION_GROUPS_CHANGE = "com.zentavio.ACTION_GROUPS_CHANGE";

    /** The ten system-shortcut options and the settings page each opens. */
    static final String[][] OPTIONS = {
            {"option_wallpaper", Intent.ACTION_SET_WALLPAPER},
            {"option_display", Settings.ACTION_DISPLAY_SETTINGS},
            {"option_sound", Settings.ACTION_SOUND_SETTINGS},
            {"option_apps", Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS},
            {"option_battery", Intent.ACTION_POWER_USAGE_SUMMARY},
            {"option_storage", Settings.ACTION_INTERNAL_STORAGE_SETTINGS},
            {"option_wifi", Settings.ACTION_WIFI_SETTINGS},
            {"option_bluetooth", Settings.ACTION_BLUETOOTH_SETTINGS},
            {"option_date", Settings.ACTION_DATE_SETTINGS},
            {"option_language", Settings.ACTION_LOCALE_SETTINGS}};

    /** Set when a setting changed that the launcher applies when it comes back. */
    public static boolean settingsChanged;
    static MaterialDialog helpDialog;
    static MaterialDialog confirmDialog;

    /**
     * The lock-layout and edit-layout boxes. Cancelling confirmEnable's dialog unchecks the first
     * and checks the second.
     */
    CheckBoxPreference firstExclusivePreference;
    CheckBoxPreference secondExclusivePreference;
    CheckBoxPreference hiddenAppsLockPreference;
    CheckBoxPreference settingsLockPreference;
    /**
     * bindPreferences points this at the same object as accessibilityPreference.
     */
    CheckBoxPreference linkedPreference;
    CheckBoxPreference accessibilityPreference;
    CheckBoxPreference notificationPreference;
    CheckBoxPreference optionPreference;
    Preference firstDialogPreference;
    Preference secondDialogPreference;
    Preference patternPreference;
    Preference backgroundPreference;
    IconListPreference iconPreference;
    /**
     * Set from the stored tools-notification state when the header is built.
     */
    CompoundButton notificationSwitch;
    android.widget.TextView defaultHomeView;
    /** The desktop's height, passed on to the icon and label screen (0: its own layout). */
    int workspaceHeight;
    /**
     * Defaults to this activity, so onImportFinished receives the import result unless the field
     * is replaced.
     */
    ImportListener importListener = this;

    /** Opens the settings (from the launcher's settings button or a dialog). */
    public static void open(Context context) {
        Intent intent = new Intent(context, LauncherSetting.class);
        // If a settings instance is already in the task, the activities above it are closed and it
        // is reused instead of stacked.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (context instanceof Launcher) {
            // The icon and label screens size their preview by the desktop.
            intent.putExtra("extra_workspace_height", ((Launcher) context).workspace.getHeight());
        }
        AppInstallUtil.startScreen(context, intent);
    }

    public static void setSettingsChanged(boolean changed) {
        settingsChanged = changed;
    }

    // What the listeners record

    static void onPreferenceClicked(Preference preference) {
        // String.valueOf reports a preference without a key as "null" instead of throwing.
        EventReporter.reportTypedEvent(preference.getContext(), "click_setting_para", String.valueOf(preference.getKey()));
    }

    static void preferenceChanged(Preference preference, Object newValue) {
        // Every change routed through here marks the launcher for a refresh, whatever the key.
        settingsChanged = true;
        // The value is reported as key=value, so a changed count shows as, say,
        // "pref_limit_count=5".
        EventReporter.reportTypedEvent(preference.getContext(), "change_setting_para", preference.getKey() + "=" + newValue);
    }

    static void onPreferenceEvent(Preference preference, String event) {
        EventReporter.reportTypedEvent(preference.getContext(), "click_setting_para", preference.getKey() + "_" + event);
    }

    static void onScreenOpened(PreferenceScreen screen) {
        EventReporter.reportTypedEvent(screen.getContext(), "open_setting_screen_para", String.valueOf(screen.getKey()));
    }

    static void onStoreOpened(LauncherSetting setting) {
        EventReporter.reportEvent(setting, "open_theme_store");
    }

    static void logEvent(String event, String value) {
        // Dropped silently when the application context is not available.
        Context context = LauncherApplication.getContext();
        if (context != null) {
            EventReporter.reportTypedEvent(context, event, value);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.settings_title);
        // Must come before bindPreferences, which looks each key up and casts it. A key missing
        // from the XML throws there.
        addPreferencesFromResource(R.xml.settings_launcher);
        // Opened without the extra, the height is 0.
        workspaceHeight = getIntent().getIntExtra("extra_workspace_height", 0);
        bindPreferences();
        bindHeader();
        // Registered here and removed in onDestroy, so values written by other screens update this
        // one's views while it lives.
        PreferenceManager.getDefaultSharedPreferences(this).registerOnSharedPreferenceChangeListener(this);
        // With the settings lock on, the pattern is asked first; without it the screen closes.
        if (savedInstanceState == null && SettingsPrefs.getBoolean(this, KEY_SETTINGS_LOCKED)
                && !TextUtils.isEmpty(SettingsPrefs.getUnlockPattern(this))) {
            // This runs only on a fresh start, not when savedInstanceState is present, as after
            // recreate. A lock with an empty stored pattern asks nothing.
            UnlockPatternActivity.start(this, REQUEST_UNLOCK_SETTINGS, null, null);
        }
    }

    @Override
    protected void onDestroy() {
        PreferenceManager.getDefaultSharedPreferences(this).unregisterOnSharedPreferenceChangeListener(this);
        super.onDestroy();
    }

    private void bindPreferences() {
        click("pref_desktop_icon_label", new WorkspaceIconLabelListener(this));
        click("pref_drawer_settings", new RefreshClickListener(this));
        // This relies on the XML giving the preference an intent. The extra is added to that
        // intent object itself, so every launch from it carries the height.
        findPreference("pref_drawer_settings").getIntent().putExtra("extra_workspace_height", workspaceHeight);
        change("pref_limit_count", new ChangeLimitPreferenceListener(this));
        firstExclusivePreference = (CheckBoxPreference) findPreference("pref_lock_layout");
        firstExclusivePreference.setOnPreferenceClickListener(new CheckedPreferenceListener(this));
        secondExclusivePreference = (CheckBoxPreference) findPreference("pref_edit_layout");
        secondExclusivePreference.setOnPreferenceClickListener(new UncheckPreferenceListener(this));
        optionPreference = (CheckBoxPreference) findPreference(SettingsPrefs.KEY_OPTION_ENABLED);
        click("pref_option_disable", new DisableOptionClickListener(this));
        CheckBoxPreference quietMode = (CheckBoxPreference) findPreference("pref_quiet_mode");
        // The listener gets the box itself so it can read or change the box's state.
        quietMode.setOnPreferenceClickListener(new DisableOnClickListener(this, quietMode));

        iconPreference = (IconListPreference) findPreference(SettingsPrefs.KEY_THEME_PACKAGE);
        iconPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // The label is looked up at the index of the chosen value among the entries, so
                // the value at index 2 gives the third label.
                LOStoreTabHostActivity.applyTheme(LauncherSetting.this, String.valueOf(newValue), String.valueOf(
                        iconPreference.getEntryLabels()[iconPreference.indexOfValue(String.valueOf(newValue))]), "");
                // Returning false, as below, leaves the stored value alone. The list follows later
                // through onSharedPreferenceChanged, once the theme key is written.
                settingsChanged = true;
                // The launcher stores the theme when it applies it.
                return false;
            }
        });
        iconPreference.setPreviewCallback(new AppIconPreviewItem(this));
        click("pref_theme_store", new StoreClickListener(this));
        click("pref_theme_download", new ThemeDownloadClickListener(this));
        click("pref_live_wallpaper", new WallpaperPreferenceListener(this));
        backgroundPreference = findPreference(SettingsPrefs.KEY_BACKGROUND_MODE);
        backgroundPreference.setOnPreferenceChangeListener(new ImagePickPreferenceListener(this));
        // Sets the starting summary from the stored image path.
        showBackgroundImage();
        change(SettingsPrefs.KEY_SCREEN_MODE, new ThemeColorChangeListener(this));
        // Both background lists use the same summary array, indexed by the stored value.
        summaryList("pref_desktop_background");
        summaryList("pref_dock_background");

        click("pref_sidebar_calculator", new SidebarCalculatorPreferenceListener(this));
        click("pref_sidebar_camera", new SidebarCameraPreferenceListener(this));
        click("pref_sidebar_clock", new SidebarClockPreferenceListener(this));
        click("pref_sidebar_flashlight", new SidebarFlashlightPreferenceListener(this));
        click("pref_sidebar_phone", new SidebarPhonePreferenceListener(this));
        PreferenceScreen sidebarItems = (PreferenceScreen) findPreference("pref_sidebar_items");
        // The screen listener gets its PreferenceScreen so it can act on that screen.
        sidebarItems.setOnPreferenceClickListener(new ScreenSettingClickListener(this, sidebarItems));
        click("pref_sidebar_everywhere", new SidebarEverywherePreferenceListener(this));
        click("pref_sidebar_favorites", new StartActivityRequestListener(this));

        click("pref_toolbar_items", new ToolbarItemsPreferenceListener(this));
        CheckBoxPreference notifier = (CheckBoxPreference) findPreference("pref_notifier");
        notifier.setOnPreferenceChangeListener(new NotifierPackageChangeListener(this, notifier));
        notifier.setOnPreferenceClickListener(new ToggleOffPreferenceListener(this));
        accessibilityPreference = (CheckBoxPreference) findPreference("pref_notification_access");
        accessibilityPreference.setOnPreferenceClickListener(new NotificationAccessPreferenceListener(this));
        linkedPreference = accessibilityPreference;
        notificationPreference = (CheckBoxPreference) findPreference("pref_notification_dots");
        notificationPreference.setOnPreferenceClickListener(new EnableNotificationAccessListener(this));
        click("pref_refresh_unread", new RefreshPreferenceListener(this));

        patternPreference = findPreference("pref_pattern");
        patternPreference.setOnPreferenceClickListener(new PatternLockClickListener(this));
        hiddenAppsLockPreference = (CheckBoxPreference) findPreference(SettingsPrefs.KEY_HIDDEN_APPS_LOCKED);
        hiddenAppsLockPreference.setOnPreferenceClickListener(new FirstCheckboxClickListener(this));
        settingsLockPreference = (CheckBoxPreference) findPreference(KEY_SETTINGS_LOCKED);
        settingsLockPreference.setOnPreferenceClickListener(new SecondCheckboxClickListener(this));
        // Sets the starting pattern summary; onSharedPreferenceChanged keeps it current later.
        showPatternSummary(this);

        PreferenceScreen shortcuts = (PreferenceScreen) findPreference("pref_system_shortcuts");
        shortcuts.setOnPreferenceClickListener(new ScreenBackClickListener(this, shortcuts));
        // All ten options share one listener class, and onOptionClicked finds the option by the
        // clicked key.
        for (String[] option : OPTIONS) {
            click(option[0], new OptionClickListener(this));
        }

        PreferenceScreen advanced = (PreferenceScreen) findPreference("pref_advanced");
        advanced.setOnPreferenceClickListener(new ScreenResetClickListener(this, advanced));
        change("pref_debug_log", new DebugLogChangeListener(this));
        click("pref_reset", new ResetOptionClickListener(this));
        click("pref_reset_icons", new ResetPreferenceListener(this));
        click("pref_restart", new LauncherRestartClickListener(this));
        click("pref_kill", new KillProcessClickListener(this));
        click("pref_exit", new ExitAppClickListener(this));
        click("pref_reload_drawer", new RefreshOptionClickListener(this));
        click("pref_import", new ShowPreferenceDialogListener(this));
        click("pref_all_settings", new OpenPreferenceListener(this));
        click("pref_home", new PrimaryActionClickListener(this));

        click("pref_help", new HelpPreferenceListener(this));
        Preference helpDialogPreference = findPreference("pref_help_dialog");
        helpDialogPreference.setOnPreferenceClickListener(new HelpClickListener(this, helpDialogPreference));
        click("pref_feedback", new FeedbackEmailClickListener(this));
        click("pref_check_update", new CheckUpdatePreferenceListener(this));
        // Two preferences kept in fields; the first is the same object as accessibilityPreference
        // and linkedPreference.
        firstDialogPreference = accessibilityPreference;
        secondDialogPreference = findPreference("pref_sidebar_everywhere");
        click("pref_about_badges", new ShowDialogPreferenceListener(this));
        click("pref_about_sidebar", new ShowAnotherDialogPreferenceListener(this));
    }

    private void click(String key, Preference.OnPreferenceClickListener listener) {
        // findPreference gives null for a key missing from the XML, and this line then throws at
        // bind time.
        findPreference(key).setOnPreferenceClickListener(listener);
    }

    private void change(String key, Preference.OnPreferenceChangeListener listener) {
        findPreference(key).setOnPreferenceChangeListener(listener);
    }

    private void summaryList(String key) {
        android.preference.ListPreference list = (android.preference.ListPreference) findPreference(key);
        list.setOnPreferenceChangeListener(new ListSummaryChangeListener(this, list));
        // The list's stored value is an index written as a string: "1" picks the second summary. A
        // non-numeric value throws NumberFormatException.
        list.setSummary(getResources().getStringArray(R.array.background_summaries)[Integer.parseInt(list.getValue())]);
    }

    /** The header above the list: default home app, tools-notification and charging switches. */
    private void bindHeader() {
        View header = getLayoutInflater().inflate(R.layout.settings_launcher_header, null);
        header.findViewById(R.id.settings_default_home).setOnClickListener(new SettingViewClickListener(this));
        notificationSwitch = (CompoundButton) header.findViewById(R.id.settings_notification_switch);
        notificationSwitch.setChecked(SettingsPrefs.isToolsNotificationEnabled(this));
        // The row takes the click, so the switch still shows the old state when the listener
        // reads it.
        header.findViewById(R.id.settings_notification_row).setOnClickListener(new NotificationToggleClickListener(this));
        CompoundButton chargingSwitch = (CompoundButton) header.findViewById(R.id.settings_charging_switch);
        chargingSwitch.setChecked(ChargingSettings.isEnabled(this));
        // The charging switch acts through its checked-change listener, while the notification
        // switch is driven by its row's click.
        chargingSwitch.setOnCheckedChangeListener(new ServiceToggleListener(this));
        getListView().addHeaderView(header);
        // The same view that got the click listener above; onResume sets its text.
        defaultHomeView = (android.widget.TextView) header.findViewById(R.id.settings_default_home);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, because the default home app may have been changed in the
        // system chooser while this screen was away.
        defaultHomeView.setText(isDefaultLauncher() ? R.string.settings_is_default : R.string.settings_set_default);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
        if (SettingsPrefs.KEY_THEME_PACKAGE.equals(key)) {
            // Theme changes written outside this screen update both the selected list entry and
            // the icon preview.
            iconPreference.setSelectedValue(SettingsPrefs.getThemePackage(this));
            new AppIconPreviewItem(this).updatePreview();
        } else if (SettingsPrefs.KEY_OPTION_ENABLED.equals(key)) {
            // A missing value counts as enabled, matching the default used here.
            optionPreference.setChecked(preferences.getBoolean(key, true));
        } else if (SettingsPrefs.KEY_UNLOCK_PATTERN.equals(key)) {
            showPatternSummary(this);
        }
    }

    /** A theme download finished: the theme list is shown with what arrived. */
    @Override
    public void onImportFinished() {
        // Opens the store on its downloaded-themes tab.
        LOStoreTabHostActivity.launch(this, LOStoreTabHostActivity.TAB_DOWNLOADED);
    }

    // Themes and background

    /** Forgets the picked background image (the background mode is being changed). */
    void resetBackgroundSelection() {
        // An empty path means no image; showBackgroundImage tests for emptiness.
        SettingsPrefs.putString(this, SettingsPrefs.KEY_BACKGROUND_IMAGE, "");
        showBackgroundImage();
    }

    private void showBackgroundImage() {
        // With "%s" as its summary, the list preference shows its current entry; once an image is
        // stored, a fixed text is shown instead.
        backgroundPreference.setSummary(TextUtils.isEmpty(SettingsPrefs.getString(this, SettingsPrefs.KEY_BACKGROUND_IMAGE))
                ? "%s" : getString(R.string.settings_background_image_set));
    }

    /** Keeps a copy of the picked image (the picker's grant ends with this screen) for the sidebar. */
    private void storeBackgroundImage(Uri image) {
        try {
            InputStream in = getContentResolver().openInputStream(image);
            OutputStream out = openFileOutput("sidebar_background", MODE_PRIVATE);
            byte[] buffer = new byte[8192];
            // Copies in 8 KB chunks until read returns -1 at the end of the stream.
            for (int count; (count = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, count);
            }
            in.close();
            out.close();
            // The copy always goes to the same private file name, so each pick replaces the
            // previous image and the stored path stays the same.
            SettingsPrefs.putString(this, SettingsPrefs.KEY_BACKGROUND_IMAGE, getFileStreamPath("sidebar_background").getPath());
        } catch (IOException e) {
            Log.w("LauncherSetting", "background image not readable: " + image, e);
        }
        // The summary is refreshed in both cases. After a failure, the previously stored path
        // stays in effect.
        showBackgroundImage();
    }

    // Sidebar

    /** Sets the floating sidebar on or off (the handle turns it off when its window fails). */
    public static void setSidebarEnabled(Context context, boolean enabled) {
        // Static so it can be called without this activity; the launcher reads the flag when it
        // comes back.
        SettingsPrefs.putBoolean(context, SettingsPrefs.KEY_HANDLE_ENABLED, enabled);
        settingsChanged = true;
    }

    /** A sidebar tool was switched: it is stored and recorded. */
    static void updateSidebarItem(LauncherSetting setting, boolean enabled, String key) {
        SettingsPrefs.putBoolean(setting, key, enabled);
        // Reported as key_value, for example "pref_sidebar_camera_false".
        EventReporter.reportTypedEvent(setting, "click_setting_sidebar_item_para", key + "_" + enabled);
    }

    /** Rebuilds the running sidebar overlay so it shows the changed tools. */
    void refreshSidebar() {
        settingsChanged = true;
        // Nothing is sent while the sidebar is off. Otherwise the service gets two requests that
        // differ only in their flag values, sent in this order.
        if (SettingsPrefs.getBoolean(this, SettingsPrefs.KEY_HANDLE_ENABLED)) {
            startService(new Intent("com.zentavio.LauncherService.ACTION_SIDEBAR").setClass(this, LauncherService.class)
                    .setFlags(301));
            startService(new Intent("com.zentavio.LauncherService.ACTION_SIDEBAR").setClass(this, LauncherService.class)
                    .setFlags(300));
        }
    }

    // Options and dialogs

    /** One of the ten system-shortcut options: opens its system settings page. */
    static void onOptionClicked(LauncherSetting setting, Preference preference) {
        // A linear search over OPTIONS by key; an unknown key does nothing.
        for (String[] option : OPTIONS) {
            if (option[0].equals(preference.getKey())) {
                try {
                    // startActivity throws when the device has no page for the action. A toast
                    // reports this instead of the screen crashing.
                    setting.startActivity(new Intent(option[1]));
                } catch (Exception e) {
                    Toast.makeText(setting, R.string.settings_not_available, Toast.LENGTH_SHORT).show();
                }
                return;
            }
        }
    }

    /** Turns app suggestions on or off. */
    static void setOptionEnabled(LauncherSetting setting, boolean enabled) {
        SettingsPrefs.setOptionEnabled(setting, enabled);
    }

    /** Locking the layout asks for confirmation; cancelling gives editing back. */
    static boolean confirmEnable(final LauncherSetting setting, final CheckBoxPreference preference) {
        // The dialog is kept in the static field. The method returns false at once, before the
        // user answers; only the cancel button changes the boxes.
        confirmDialog = new MaterialDialog.Builder(setting).title(R.string.settings_confirm_enable_title)
                .content(R.string.settings_confirm_enable_content).negativeText(R.string.btn_cancel).positiveText(R.string.btn_ok)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        super.onNegative(dialog);
                        preference.setChecked(false);
                        setting.secondExclusivePreference.setChecked(true);
                    }
                }).show();
        return false;
    }

    /** The notifier replaces the notification access option: its service is switched off. */
    static void turnOffNotificationAccess(LauncherSetting setting, CheckBoxPreference preference) {
        // Only the service is switched off; the preference argument is not used.
        NotificationAccessibilityService.disable(setting);
    }

    /** Shows what a preference is about: its title and summary. */
    void showPreferenceDialog(LauncherSetting setting, Preference preference) {
        // A null negative text leaves only the OK button. The summary is set as the message after
        // the dialog is shown.
        MaterialDialog dialog = new MaterialDialog.Builder(setting).title(preference.getTitleRes())
                .negativeText(null).positiveText(R.string.btn_ok).show();
        dialog.setMessage(preference.getSummary());
    }

    /** The "import from launcher" list: the other home apps installed. */
    void showImportDialog(LauncherSetting setting) {
        ArrayList<ImportItem> items = new ArrayList<ImportItem>();
        // Every activity that handles the home intent is listed except this app's own, and only
        // its label is kept.
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        for (ResolveInfo info : setting.getPackageManager().queryIntentActivities(home, 0)) {
            if (!info.activityInfo.packageName.equals(setting.getPackageName())) {
                items.add(new ImportItem(info.loadLabel(setting.getPackageManager()).toString()));
            }
        }
        ListView list = new ListView(setting);
        list.setAdapter(new ArrayAdapter<ImportItem>(setting, android.R.layout.simple_list_item_1, items));
        list.setOnItemClickListener(new ImportItemClickListener(true, items));
        MaterialDialog.Builder builder = new MaterialDialog.Builder(setting);
        builder.title(R.string.settings_import).negativeText(R.string.btn_cancel);
        // With no other home app installed, a message replaces the list.
        if (items.isEmpty()) {
            builder.content(R.string.settings_import_empty);
        } else {
            builder.customView(list, false);
        }
        builder.show();
    }

    /** Requests 205 (sidebar favourite apps) and 206 (notification toolbar tools). */
    static void startRequest(LauncherSetting setting, int requestCode) {
        // Code 205 opens the app picker with the stored sidebar apps preselected. Any other code
        // opens the notification toolbar screen.
        if (requestCode == REQUEST_SIDEBAR_APPS) {
            ChoseAppsActivity.startForResult(setting, com.zentavio.launcher.util.AppInstallUtil.parseComponentList(
                    SettingsPrefs.getSidebarApps(setting)), setting.getString(R.string.choose_favorite_apps), requestCode);
        } else {
            setting.startActivityForResult(new Intent(setting, NotificationToolbarMoreActivity.class), requestCode);
        }
    }

    /** Sends the launcher to reload its unread counts. */
    void refreshUnread() {
        // setPackage keeps the broadcast inside this app.
        sendBroadcast(new Intent(NotificationAccessibilityService.ACTION_UPDATE_UNREAD).setPackage(getPackageName()));
    }

    /** Sends the launcher to reload its drawer groups and apps. */
    void reloadDrawerGroups() {
        sendBroadcast(new Intent(ACTION_GROUPS_CHANGE).setPackage(getPackageName()));
    }

    /** Back to the desktop. */
    void goHome() {
        // CLEAR_TOP brings the running launcher forward instead of starting a new one, and
        // finish() closes the settings.
        startActivity(new Intent(this, Launcher.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        finish();
    }

    // Reset

    /** Asks what to reset: all settings, the desktop's or the drawer's. */
    static void resetSettings(LauncherSetting setting) {
        new MaterialDialog.Builder(setting).title(R.string.settings_reset).negativeText(R.string.btn_cancel)
                .items(setting.getResources().getTextArray(R.array.settings_reset_choices))
                .itemsCallbackSingleChoice(-1, new SingleChoiceCallback(setting)).show();
    }

    /** Resets the settings part chosen in the reset list (see settings_reset_choices). */
    static void resetChosen(LauncherSetting setting, int choice) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(setting).edit();
        // Choice 0 clears every key in the default preferences. Choice 1 removes the desktop keys,
        // and any other choice removes the drawer keys.
        if (choice == 0) {
            editor.clear();
        } else {
            for (String key : setting.getResources().getStringArray(
                    choice == 1 ? R.array.settings_reset_desktop_keys : R.array.settings_reset_drawer_keys)) {
                editor.remove(key);
            }
        }
        // commit() writes synchronously, so recreate() below rebuilds the screen from the reset
        // values.
        editor.commit();
        settingsChanged = true;
        Toast.makeText(setting, R.string.settings_reset_done, Toast.LENGTH_SHORT).show();
        // The rebuilt screen shows the defaults. recreate passes saved state, so onCreate does not
        // ask for the pattern again.
        setting.recreate();
    }

    /** Resets the desktop's and the drawer's icon and label settings. */
    void resetIcons(LauncherSetting setting) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(setting).edit();
        for (String key : setting.getResources().getStringArray(R.array.settings_reset_icon_keys)) {
            editor.remove(key);
        }
        editor.commit();
        settingsChanged = true;
        Toast.makeText(setting, R.string.settings_reset_icons_done, Toast.LENGTH_SHORT).show();
    }

    boolean isDefaultLauncher() {
        ResolveInfo home = getPackageManager().resolveActivity(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), 0);
        // With no default set, the resolver's chooser answers instead of a home app, so the
        // package check fails.
        return home != null && home.activityInfo != null && getPackageName().equals(home.activityInfo.packageName);
    }

    /** Drops this app's choice as home app and offers the home chooser. */
    static void resetDefaultLauncher(LauncherSetting setting) {
        // Only this package's own preferred-activity choices are cleared before the chooser is
        // shown.
        setting.getPackageManager().clearPackagePreferredActivities(setting.getPackageName());
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        setting.startActivity(Intent.createChooser(home, setting.getString(R.string.settings_reset_default)));
    }

    // Pattern and locks

    /** Starts drawing a new unlock pattern. */
    static void setupUnlockPattern(LauncherSetting setting) {
        UnlockPatternActivity.startSetup(setting, REQUEST_SETUP_PATTERN);
    }

    /**
     * A lock is switched on only with the pattern: it is asked for (or set up when there is none)
     * and the lock's box is checked when that succeeds.
     */
    static void requestPatternForLock(LauncherSetting setting, int requestCode) {
        if (TextUtils.isEmpty(SettingsPrefs.getUnlockPattern(setting))) {
            // With no pattern stored, setup runs under the same request code, so success still
            // checks the lock's box.
            UnlockPatternActivity.startSetup(setting, requestCode);
        } else {
            UnlockPatternActivity.start(setting, requestCode, null, null);
        }
    }

    /** Shows the lock section's state: whether a pattern is set. */
    void showPatternSummary(LauncherSetting setting) {
        // Only whether a pattern is stored is shown, never the pattern itself.
        setting.patternPreference.setSummary(TextUtils.isEmpty(SettingsPrefs.getUnlockPattern(setting))
                ? R.string.settings_pattern_not_set : R.string.settings_pattern_set);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled unlock closes the screen, then falls through to the return below.
        if (requestCode == REQUEST_UNLOCK_SETTINGS && resultCode != RESULT_OK) {
            finish();
        }
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_PICK_IMAGE:
                if (data != null && data.getData() != null) {
                    storeBackgroundImage(data.getData());
                }
                break;
            case REQUEST_CONFIRM_PATTERN:
                // Once the current pattern is confirmed, a new one is set up.
                setupUnlockPattern(this);
                break;
            case REQUEST_HIDDEN_APPS_LOCK:
                hiddenAppsLockPreference.setChecked(true);
                break;
            case REQUEST_SETTINGS_LOCK:
                settingsLockPreference.setChecked(true);
                break;
            case REQUEST_SIDEBAR_APPS:
                if (data != null) {
                    // The picker returns the chosen apps as one string, which is stored as given.
                    SettingsPrefs.setSidebarApps(this, data.getStringExtra("intent_key_apps"));
                }
                break;
            // Other results, such as pattern setup or the toolbar tools, need nothing here; the
            // pattern summary updates through onSharedPreferenceChanged.
            default:
                break;
        }
    }
}
