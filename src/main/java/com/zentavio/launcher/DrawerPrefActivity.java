/*
 * Builds the drawer settings screen from an XML preference resource, finds each preference by key,
 * fills its summary from the device profile or the settings store and attaches a listener object
 * to it. Click listeners call back into the static show*Dialog methods, which inflate a dialog
 * view, prefill its pickers or seek bar and hand those views to a dialog callback that reads them
 * when a button is pressed. start passes the workspace height as an intent extra that onCreate
 * reads. The dialog methods take the activity twice: once for its fields and once as the Activity
 * that inflates and shows the dialog.
 */
package com.zentavio.launcher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.SeekBar;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.zentavio.launcher.setting.prefs.SettingsPrefs;
import com.zentavio.launcher.setting.sub.IconListPreference;
import com.zentavio.launcher.util.AppInstallUtil;
import com.zentavio.launcher.util.LauncherUtils;

/**
 * The app drawer's preferences: grid sizes, background transparency, style, colour, layout,
 * A–Z bar, suggestions, groups and icons and labels. Everything is stored in the settings store,
 * which the drawer reads when it opens.
 */
public class DrawerPrefActivity extends PreferenceActivity {
    /**
     * The grid pickers run from 3 to 8 rows and columns; gridPicker clamps a stored value outside
     * that range rather than rejecting it.
     */
    static final int MIN_ROWS = 3;
    static final int MAX_ROWS = 8;
    static final int MIN_COLUMNS = 3;
    static final int MAX_COLUMNS = 8;

    /**
     * Comes from the app component in onCreate; its drawer rows and columns seed both the grid
     * summaries and the grid dialogs' pickers.
     */
    DeviceProfile profile;
    /**
     * Read from the start intent; it is 0 when the screen was started from any context other than
     * a Launcher.
     */
    int workspaceNormalHeight;
    Preference gridSizePref;
    Preference landscapeGridSizePref;
    Preference transparencyPref;
    IconListPreference animationStylePref;
    Preference animationOptionPref;
    CheckBoxPreference styleCheckBox;
    IconListPreference drawerColorPref;
    /** The preference that shows the drawer colour the style check box sets. */
    Preference themeColorPref;
    Preference horizontalOnlyPref;

    public static void start(Context context) {
        Intent intent = new Intent(context, DrawerPrefActivity.class);
        if (context instanceof Launcher) {
            // Only a Launcher can supply its workspace height, so other callers leave the extra
            // out and onCreate falls back to 0.
            intent.putExtra("extra_workspace_height", ((Launcher) context).workspace.getHeight());
        }
        AppInstallUtil.startScreen(context, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.drawer_pref_title);
        addPreferencesFromResource(R.xml.settings_drawer_prefs);
        // Must be set before the grid summaries below, which read their sizes from it.
        profile = AppComponent.getInstance().getGrid().getDeviceProfile();
        workspaceNormalHeight = getIntent().getIntExtra("extra_workspace_height", 0);

        gridSizePref = findPreference("pref_drawer_grid");
        gridSizePref.setOnPreferenceClickListener(new DrawerPrefGridClickListener(this));
        // Rows come first, so 5 rows and 4 columns read "5 x 4".
        gridSizePref.setSummary(profile.numDrawerRows + " x " + profile.numDrawerColumns);
        landscapeGridSizePref = findPreference("pref_drawer_landscape_grid");
        landscapeGridSizePref.setOnPreferenceClickListener(new DrawerPrefLandscapeGridClickListener(this));
        landscapeGridSizePref.setSummary(profile.numDrawerLandscapeRows + " x " + profile.numDrawerLandscapeColumns);
        transparencyPref = findPreference("pref_drawer_transparency");
        transparencyPref.setOnPreferenceClickListener(new DrawerPrefTransparencyClickListener(this));
        // The store keeps opacity as alpha 0 to 255, but the summary shows transparency in percent
        // with integer division: alpha 255 gives 0%, alpha 0 gives 100%, alpha 128 gives 127 * 100
        // / 255 = 49%.
        transparencyPref.setSummary((255 - SettingsPrefs.getDrawerBgAlpha(this)) * 100 / 255 + "%");

        animationOptionPref = findPreference(SettingsPrefs.KEY_DRAWER_ANIMATION);
        animationStylePref = (IconListPreference) findPreference(SettingsPrefs.KEY_DRAWER_STYLE);
        animationStylePref.setOnPreferenceChangeListener(new DrawerPrefThemeChangeListener(this));
        // The slide-up style disables the animation option and explains why in its summary; this
        // check runs only here, when the screen is created.
        if ("SlideUp".equals(animationStylePref.getSelectedValue())) {
            animationOptionPref.setEnabled(false);
            animationOptionPref.setSummary(R.string.animation_option_slide_up_note);
        }
        styleCheckBox = (CheckBoxPreference) findPreference("pref_drawer_dark_style");
        styleCheckBox.setOnPreferenceClickListener(new DrawerPrefColorClickListener(this));

        drawerColorPref = (IconListPreference) findPreference(SettingsPrefs.KEY_DRAWER_COLOR_TYPE);
        // The same object as drawerColorPref, kept under a second field.
        themeColorPref = drawerColorPref;
        IconColorSelector colorSelector = new IconColorSelector();
        colorSelector.setListener(new DrawerPrefColorListener(this));
        colorSelector.disable();
        drawerColorPref.setOnPreferenceChangeListener(colorSelector);
        // The entry's icon takes the stored drawer background colour.
        drawerColorPref.setIconColor(SettingsPrefs.getDrawerBgColor(this));

        Preference layoutPref = findPreference(SettingsPrefs.KEY_DRAWER_LAYOUT);
        layoutPref.setOnPreferenceChangeListener(new DrawerPrefLayoutChangeListener(this));
        String layout = SettingsPrefs.getDrawerLayoutStyle(this);
        layoutPref.setSummary(LauncherUtils.getOrientationLabel(this, layout));
        horizontalOnlyPref = findPreference("pref_drawer_horizontal_only");
        // The horizontal-only option can be used only while the stored layout is "Horizontal".
        horizontalOnlyPref.setEnabled("Horizontal".equals(layout));

        findPreference(SettingsPrefs.KEY_DRAWER_RULER).setOnPreferenceChangeListener(new DrawerPrefAzToggleListener(this));
        findPreference(SettingsPrefs.KEY_OPTION_ENABLED).setOnPreferenceChangeListener(new DrawerPrefSuggestionToggleListener(this));
        findPreference("pref_drawer_groups").setOnPreferenceClickListener(new DrawerPrefGroupsClickListener(this));
        findPreference("pref_drawer_icon_label").setOnPreferenceClickListener(new DrawerPrefIconLabelClickListener(this));
    }

    /** Sets the drawer colour entry ("light", "dark", ...) as if it had been chosen in its dialog. */
    static void applyDrawerColor(IconListPreference preference, String value) {
        preference.selectValue(value);
    }

    /** The portrait grid dialog (rows and columns). */
    static void showGridDialog(DrawerPrefActivity prefActivity, Activity activity) {
        View view = activity.getLayoutInflater().inflate(R.layout.settings_drawer_grid_dialog, null);
        // Both pickers start at the current portrait rows and columns, clamped into range.
        NumberPicker rows = gridPicker(view, R.id.settings_grid_rows, MIN_ROWS, MAX_ROWS, prefActivity.profile.numDrawerRows);
        NumberPicker columns = gridPicker(view, R.id.settings_grid_columns, MIN_COLUMNS, MAX_COLUMNS, prefActivity.profile.numDrawerColumns);
        // The callback gets the pickers themselves, so it reads their values only when a dialog
        // button is pressed.
        new MaterialDialog.Builder(activity).title(R.string.drawer_pref_grid).customView(view, false).positiveText(R.string.btn_ok)
                .negativeText(R.string.btn_cancel).callback(new DrawerPrefRowsDialog(prefActivity, rows, columns, activity)).show();
    }

    /** The landscape grid dialog (rows and columns). */
    static void showLandscapeGridDialog(DrawerPrefActivity prefActivity, Activity activity) {
        View view = activity.getLayoutInflater().inflate(R.layout.settings_drawer_grid_dialog, null);
        NumberPicker rows = gridPicker(view, R.id.settings_grid_rows, MIN_ROWS, MAX_ROWS, prefActivity.profile.numDrawerLandscapeRows);
        NumberPicker columns = gridPicker(view, R.id.settings_grid_columns, MIN_COLUMNS, MAX_COLUMNS, prefActivity.profile.numDrawerLandscapeColumns);
        new MaterialDialog.Builder(activity).title(R.string.drawer_pref_landscape_grid).customView(view, false).positiveText(R.string.btn_ok)
                .negativeText(R.string.btn_cancel).callback(new DrawerPrefLandscapeRowsDialog(prefActivity, rows, columns, activity)).show();
    }

    /**
     * The background transparency dialog: the seek bar runs from opaque (0) to clear (255).
     */
    static void showTransparencyDialog(DrawerPrefActivity prefActivity, Activity activity) {
        View view = activity.getLayoutInflater().inflate(R.layout.settings_drawer_opacity_dialog, null);
        SeekBar seekBar = (SeekBar) view.findViewById(R.id.settings_opacity_seek);
        TextView valueView = (TextView) view.findViewById(R.id.settings_opacity_value);
        // The bar's 0 to 255 range runs opposite to alpha: 0 is opaque and 255 is fully clear.
        seekBar.setMax(255);
        // The listener is attached before setProgress, so it also sees the initial change whenever
        // the new progress differs from the bar's starting 0.
        seekBar.setOnSeekBarChangeListener(new DrawerPrefOpacitySeekListener(prefActivity, valueView));
        // For example, a stored alpha of 200 gives progress 55.
        seekBar.setProgress(255 - SettingsPrefs.getDrawerBgAlpha(activity));
        // Set directly, because the listener does not fire when the progress stays 0; progress 55
        // shows 55 * 100 / 255 = 21%.
        valueView.setText(seekBar.getProgress() * 100 / 255 + "%");
        new MaterialDialog.Builder(activity).title(R.string.drawer_pref_opacity).customView(view, false).positiveText(R.string.btn_ok)
                .negativeText(R.string.btn_cancel).callback(new DrawerPrefOpacityDialog(prefActivity, activity, seekBar)).show();
    }

    private static NumberPicker gridPicker(View view, int id, int min, int max, int value) {
        NumberPicker picker = (NumberPicker) view.findViewById(id);
        picker.setMinValue(min);
        picker.setMaxValue(max);
        // Out-of-range values are pulled to the nearest bound: 10 becomes 8 and 1 becomes 3.
        picker.setValue(Math.max(min, Math.min(max, value)));
        return picker;
    }
}
