/*
 * Settings screen for the size, colour and visibility of app icons and their labels, in desktop or
 * drawer mode as chosen by the isDesktopOrDrawer extra. onCreate loads the first four launcher
 * apps into a one-row preview grid over the wallpaper, then sets each control from SettingsPrefs
 * for that mode. Every listener writes its change straight to SettingsPrefs and restyles the four
 * previews, so nothing waits for the screen to close. The seek bars map progress p to a scale of
 * (p + 8) / 10, so progress 0 is 80% and each step adds 10%.
 */
package com.zentavio.launcher;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.colorpicker.ColorPickerDialog;
import com.android.colorpicker.OnColorSelectedListener;
import com.zentavio.R;
import com.zentavio.launcher.setting.prefs.SettingsPrefs;

import java.util.ArrayList;
import java.util.List;

public class IconAndLabelSet extends Activity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener,
		SeekBar.OnSeekBarChangeListener, OnColorSelectedListener
{
	private CheckBox enableCheck;
	private SeekBar iconSizeSeek;
	private SeekBar labelSizeSeek;
	private TextView iconSizeValue;
	private TextView labelSizeValue;
	private RelativeLayout colorRow;
	/**
	 * Either "isDesktop" or "isDrawer". Each mode-specific branch compares against these two
	 * strings, and any other value skips all of them.
	 */
	private String mode;
	private Context appContext;

	private AppComponent appComponent;
	private DeviceProfile deviceProfile;

	private CheckBox shadowCheck;
	private CheckBox singleLineCheck;
	private ImageView colorPreview;
	private TextView labelSizeTitle;
	private TextView colorTitle;
	private TextView shadowTitle;
	private TextView enableTitle;
	private TextView singleLineTitle;
	private String iconSizeText;
	private String labelSizeText;

	private BubbleTextView previewIcon1;
	private BubbleTextView previewIcon2;
	private BubbleTextView previewIcon3;
	private BubbleTextView previewIcon4;
	private RelativeLayout wallpaperRow;
	private RelativeLayout enableRow;
	private RelativeLayout singleLineRow;
	private IconCache iconCache;
	/**
	 * The four AppInfo objects behind the previews, indexed in the same order as previewIcon1 to
	 * previewIcon4.
	 */
	private ArrayList appInfos;
	private String tag = "IconAndLabelSet";
	/**
	 * The drawable padding of a preview before any scaling, used as the baseline for the padding
	 * formula.
	 */
	private int defaultPadding = 0;
	/**
	 * Copied from Launcher.largeWorkspace; it shortens both seek bars and the preview row height.
	 */
	private boolean largeWorkspace = false;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.icon_and_label_set_activity);
		Intent intent = getIntent();
		mode = intent.getStringExtra("isDesktopOrDrawer");
		appContext = getApplicationContext();
		largeWorkspace = Launcher.largeWorkspace;
		// This list and iconCache must exist before loadApps runs, because loadApps appends
		// AppInfo objects built with iconCache into this same field and then returns it.
		appInfos = new ArrayList();
		iconCache = new IconCache(appContext);
		appComponent = AppComponent.getInstance();
		deviceProfile = this.appComponent.getGrid().getDeviceProfile();
		appInfos = loadApps();

		CellLayout workspaceCell = (CellLayout) findViewById(R.id.workspace_cell);
		// One row of four cells, one for each preview icon.
		workspaceCell.setGridSize(4, 1);
		if (intent.getExtras() != null)
		{
			// getInt gives 0 when the extra is absent, and the layout height is then left alone.
			int extraWorkspaceHeight = intent.getExtras().getInt("extra_workspace_height");
			if (extraWorkspaceHeight > 0)
			{
				ViewGroup.LayoutParams params = workspaceCell.getLayoutParams();
				params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
				if (largeWorkspace)
				{
					// A large workspace gets a third of the passed height and any other gets a
					// quarter, so 1200 px gives 400 or 300.
					params.height = extraWorkspaceHeight / 3;
				}
				else
				{
					params.height = extraWorkspaceHeight / 4;
				}
				workspaceCell.setLayoutParams(params);
			}
		}

		// Each preview takes the next app from appInfos and its own column, 0 to 3, in row 0; each
		// icon gets a different id from 2001 to 2004.
		previewIcon1 = (BubbleTextView) LayoutInflater.from(appContext).inflate(
				R.layout.application_boxed, null);
		previewIcon1.applyFromAppInfo((AppInfo) appInfos.get(0), mode);
		CellLayout.LayoutParams lp1 = new CellLayout.LayoutParams(0, 0, 1, 1);
		workspaceCell.addViewToCellLayout(previewIcon1, 0, 2001, lp1, true);

		previewIcon2 = (BubbleTextView) LayoutInflater.from(appContext).inflate(
				R.layout.application_boxed, null);
		previewIcon2.applyFromAppInfo((AppInfo) appInfos.get(1), mode);
		CellLayout.LayoutParams lp2 = new CellLayout.LayoutParams(1, 0, 1, 1);
		workspaceCell.addViewToCellLayout(previewIcon2, 0, 2002, lp2, true);

		previewIcon3 = (BubbleTextView) LayoutInflater.from(appContext).inflate(
				R.layout.application_boxed, null);
		previewIcon3.applyFromAppInfo((AppInfo) appInfos.get(2), mode);
		CellLayout.LayoutParams lp3 = new CellLayout.LayoutParams(2, 0, 1, 1);
		workspaceCell.addViewToCellLayout(previewIcon3, 0, 2003, lp3, true);

		previewIcon4 = (BubbleTextView) LayoutInflater.from(appContext).inflate(
				R.layout.application_boxed, null);
		previewIcon4.applyFromAppInfo((AppInfo) appInfos.get(3), mode);
		CellLayout.LayoutParams lp4 = new CellLayout.LayoutParams(3, 0, 1, 1);
		workspaceCell.addViewToCellLayout(previewIcon4, 0, 2004, lp4, true);

		if (mode.equals("isDesktop"))
		{
			if (SettingsPrefs.isDesktopLabelHidden(appContext))
			{
				previewIcon1.setLabelVisible(false);
				previewIcon2.setLabelVisible(false);
				previewIcon3.setLabelVisible(false);
				previewIcon4.setLabelVisible(false);
			}
			else
			{
				previewIcon1.setLabelVisible(true);
				previewIcon2.setLabelVisible(true);
				previewIcon3.setLabelVisible(true);
				previewIcon4.setLabelVisible(true);
			}
		}

		// Read before any padding below is changed, so it holds the layout's own value.
		defaultPadding = previewIcon1.getCompoundDrawablePadding();

		wallpaperRow = (RelativeLayout) findViewById(R.id.wallpaperRow);
		wallpaperRow.setBackgroundDrawable(getWallpaperDrawable(appContext));
		enableCheck = (CheckBox) findViewById(R.id.enableCheck);
		enableTitle = (TextView) findViewById(R.id.enableTitle);
		enableRow = (RelativeLayout) findViewById(R.id.enableRow);
		if (mode.equals("isDesktop"))
		{
			if (SettingsPrefs.isDesktopLabelHidden(appContext))
			{
				enableCheck.setChecked(false);
			}
			else
			{
				enableCheck.setChecked(true);
			}
		}
		else
			if (mode.equals("isDrawer"))
			{
				// Drawer labels can't be hidden here: the box stays checked and disabled, and its
				// whole row is removed.
				enableCheck.setChecked(true);
				enableCheck.setEnabled(false);
				enableTitle.setTextColor(getResources().getColor(
						R.color.desktop_indicator_line));
				enableTitle.setVisibility(View.GONE);
				enableCheck.setVisibility(View.GONE);
				enableRow.setVisibility(View.GONE);
			}
		// The listener is attached after setChecked above, so the initial state neither calls
		// onCheckedChanged nor rewrites the hidden flag.
		enableCheck.setOnCheckedChangeListener(this);

		iconSizeSeek = (SeekBar) findViewById(R.id.iconSizeSeek);
		labelSizeSeek = (SeekBar) findViewById(R.id.labelSizeSeek);
		if (largeWorkspace)
		{
			// Caps both bars at progress 3, which is 110%.
			iconSizeSeek.setMax(3);
			labelSizeSeek.setMax(3);
		}
		if (mode.equals("isDesktop"))
		{
			// This is the inverse of the seek mapping: a stored scale of 1.0 gives (100 - 80) / 10
			// = 2, and 1.2 gives 4.
			iconSizeSeek.setProgress((int) ((SettingsPrefs.getDesktopIconScale(appContext) * 100 - 80) / 10.0f));
			labelSizeSeek.setProgress((int) ((SettingsPrefs.getDesktopLabelScale(appContext) * 100 - 80) / 10.0f));
			// While desktop labels are hidden, the label size bar is disabled; the colour and
			// shadow rows below follow the same rule and get the dimmed title colour.
			labelSizeSeek.setEnabled(SettingsPrefs.isDesktopLabelHidden(appContext) ? false : true);
		}
		else
			if (mode.equals("isDrawer"))
			{
				iconSizeSeek.setProgress((int) ((SettingsPrefs.getDrawerIconScale(appContext) * 100 - 80) / 10.0f));
				labelSizeSeek.setProgress((int) ((SettingsPrefs.getDrawerLabelScale(appContext) * 100 - 80) / 10.0f));
			}
		iconSizeSeek.setOnSeekBarChangeListener(this);
		labelSizeSeek.setOnSeekBarChangeListener(this);

		iconSizeValue = (TextView) findViewById(R.id.iconSizeValue);
		labelSizeTitle = (TextView) findViewById(R.id.labelSizeTitle);
		labelSizeValue = (TextView) findViewById(R.id.labelSizeValue);
		if (mode.equals("isDesktop"))
		{
			// Shown as a whole percent, so a scale of 1.1 reads 110%.
			iconSizeText = (int) (SettingsPrefs.getDesktopIconScale(appContext) * 100) + "%";
			labelSizeText = (int) (SettingsPrefs.getDesktopLabelScale(appContext) * 100) + "%";

			if (SettingsPrefs.isDesktopLabelHidden(appContext))
			{
				labelSizeTitle.setTextColor(getResources().getColor(
						R.color.desktop_indicator_line));
			}
		}
		else
			if (mode.equals("isDrawer"))
			{
				iconSizeText = (int) (SettingsPrefs.getDrawerIconScale(appContext) * 100) + "%";
				labelSizeText = (int) (SettingsPrefs.getDrawerLabelScale(appContext) * 100) + "%";
			}
		iconSizeValue.setText(iconSizeText);
		labelSizeValue.setText(labelSizeText);

		colorRow = (RelativeLayout) findViewById(R.id.colorRow);
		colorPreview = (ImageView) findViewById(R.id.colorPreview);
		colorTitle = (TextView) findViewById(R.id.colorTitle);
		colorRow.setOnClickListener(this);
		if (mode.equals("isDesktop"))
		{
			colorPreview.setBackgroundColor(SettingsPrefs.getDesktopLabelColor(appContext));
			colorRow.setEnabled(SettingsPrefs.isDesktopLabelHidden(appContext) ? false
					: true);
			if (SettingsPrefs.isDesktopLabelHidden(appContext))
			{
				colorTitle.setTextColor(getResources().getColor(
						R.color.desktop_indicator_line));
			}
		}
		else
			if (mode.equals("isDrawer"))
			{
				colorPreview.setBackgroundColor(SettingsPrefs.getDrawerLabelColor(appContext));
			}

		boolean shadowPref = SettingsPrefs.isLabelShadowEnabled(appContext);
		shadowCheck = (CheckBox) findViewById(R.id.shadowCheck);
		shadowTitle = (TextView) findViewById(R.id.shadowTitle);
		// The listener is attached before setChecked, so a stored true fires onCheckedChanged,
		// which applies the shadow and writes the same value back.
		shadowCheck.setOnCheckedChangeListener(this);
		shadowCheck.setChecked(shadowPref);
		// Both modes share one shadow setting, whereas size and colour are stored per mode.
		previewIcon1.setShadowEnabled(shadowPref);
		previewIcon2.setShadowEnabled(shadowPref);
		previewIcon3.setShadowEnabled(shadowPref);
		previewIcon4.setShadowEnabled(shadowPref);

		if (mode.equals("isDesktop"))
		{
			shadowCheck.setEnabled(SettingsPrefs.isDesktopLabelHidden(appContext) ? false
					: true);
			if (SettingsPrefs.isDesktopLabelHidden(appContext))
			{
				shadowTitle.setTextColor(getResources().getColor(
						R.color.desktop_indicator_line));
			}
		}

		singleLineRow = (RelativeLayout) findViewById(R.id.singleLineRow);
		singleLineTitle = (TextView) findViewById(R.id.singleLineTitle);
		singleLineCheck = (CheckBox) findViewById(R.id.singleLineCheck);
		// The listener is attached before setChecked, so in drawer mode a stored true runs
		// onCheckedChanged and switches the previews to two lines.
		singleLineCheck.setOnCheckedChangeListener(this);
		if (mode.equals("isDesktop"))
		{
			// The multi-line option exists only for the drawer.
			singleLineRow.setVisibility(View.GONE);
		}
		else
			if (mode.equals("isDrawer"))
			{
				singleLineCheck.setChecked(SettingsPrefs.isDrawerLabelMultiline(appContext));
			}

		int progress = labelSizeSeek.getProgress();
		// Label text size is the profile's iconTextSize times the label scale; with 12 and
		// progress 2 this gives 12 sp.
		float textSize = (deviceProfile.iconTextSize * (float) ((progress + 8) / 10.0));
		if (mode.equals("isDesktop"))
		{
			// The padding here uses the label bar's progress and the stored desktop icon scale,
			// whichever is larger, and never a value below 1.
			int iconSizeProgress = progress + 8;
			double val = Math.max(1, (double) iconSizeProgress / 10.0);
			double iconSizeNow = Math.max(val, SettingsPrefs.getDesktopIconScale(appContext));
			// Padding shrinks by defaultPadding for each 0.2 above a scale of 1. With
			// defaultPadding 10, iconSizeNow 1.1 gives 10 - 0.1 * 50 = 5, 1.2 gives 0, and 1.0
			// leaves it at 10.
			int compPadding = (int) (defaultPadding - (iconSizeNow - 1) * (defaultPadding / 0.2));
			previewIcon1.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
			previewIcon2.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
			previewIcon3.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
			previewIcon4.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
			previewIcon1.setCompoundDrawablePadding(compPadding);
			previewIcon2.setCompoundDrawablePadding(compPadding);
			previewIcon3.setCompoundDrawablePadding(compPadding);
			previewIcon4.setCompoundDrawablePadding(compPadding);
		}
		else
			if (mode.equals("isDrawer"))
			{
				// In drawer mode the previews take the stored drawer colour, and no padding change
				// is made.
				int color = SettingsPrefs.getDrawerLabelColor(appContext);
				previewIcon1.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
				previewIcon2.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
				previewIcon3.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
				previewIcon4.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
				previewIcon1.setTextColor(color);
				previewIcon2.setTextColor(color);
				previewIcon3.setTextColor(color);
				previewIcon4.setTextColor(color);
			}
		if (mode.equals("isDrawer"))
		{
			// Unless the drawer style is "Zoom", the preview row gets the main_color background
			// instead of showing only the wallpaper behind it.
			if (!TextUtils.equals(SettingsPrefs
					.getDrawerStyle(appContext),
					"Zoom"))
			{
				workspaceCell.setBackgroundColor(getResources().getColor(R.color.main_color));
			}
		}
	}

	/**
	 * Queries activities with the MAIN action and LAUNCHER category, wraps the first four results
	 * as AppInfo objects in the order the package manager returns them, appends them to appInfos
	 * and returns that list.
	 */
	private ArrayList loadApps()
	{
		Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
		mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);

		PackageManager packageManager = getPackageManager();
		List<ResolveInfo> allApps = packageManager.queryIntentActivities(mainIntent, 0);

		for (int i =0; i<4; i++)
		{
			ResolveInfo info = allApps.get(i);
			if (info != null)
			{

				AppInfo app = new AppInfo(info, this.iconCache);

				appInfos.add(app);
			}
		}

		return appInfos;
	}

	/**
	 * Chooses a branch by the button's id; each branch restyles all four previews and stores the
	 * new state.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		if (buttonView.getId() == R.id.enableCheck)
		{
			previewIcon1.setLabelVisible(isChecked);
			previewIcon2.setLabelVisible(isChecked);
			previewIcon3.setLabelVisible(isChecked);
			previewIcon4.setLabelVisible(isChecked);
			if (isChecked)
			{
				// The labels come back in this mode's stored colour, which the swatch shows.
				int labelColor = mode.equals("isDrawer") ? SettingsPrefs.getDrawerLabelColor(appContext)
						: SettingsPrefs.getDesktopLabelColor(appContext);
				previewIcon1.setTextColor(labelColor);
				previewIcon2.setTextColor(labelColor);
				previewIcon3.setTextColor(labelColor);
				previewIcon4.setTextColor(labelColor);

				// The label size, colour and shadow controls are enabled only while labels are
				// shown, with their titles black when enabled and grey when not.
				labelSizeSeek.setEnabled(true);
				colorRow.setEnabled(true);
				shadowCheck.setEnabled(true);
				labelSizeTitle.setTextColor(Color.BLACK);
				colorTitle.setTextColor(Color.BLACK);
				shadowTitle.setTextColor(Color.BLACK);
			}
			else
			{
				labelSizeSeek.setEnabled(false);
				colorRow.setEnabled(false);
				shadowCheck.setEnabled(false);
				labelSizeTitle.setTextColor(Color.GRAY);
				colorTitle.setTextColor(Color.GRAY);
				shadowTitle.setTextColor(Color.GRAY);
			}

			// Only desktop mode stores visibility, and it stores the inverse: checked means not
			// hidden.
			if (mode.equals("isDesktop"))
			{
				SettingsPrefs
						.setDesktopLabelHidden(appContext, isChecked ? false : true);
			}
		}
		else
			if (buttonView.getId() == R.id.shadowCheck)
			{
				if (previewIcon1 != null && previewIcon2 != null && previewIcon3 != null
						&& previewIcon4 != null)
				{
					previewIcon1.setShadowEnabled(isChecked);
					previewIcon2.setShadowEnabled(isChecked);
					previewIcon3.setShadowEnabled(isChecked);
					previewIcon4.setShadowEnabled(isChecked);
				}
				SettingsPrefs.setLabelShadowEnabled(appContext, isChecked);
			}
			else
				if (buttonView.getId() == R.id.singleLineCheck)
				{
					// Checked means multi-line: single-line mode is turned off and up to two lines
					// are allowed. Unchecking turns single-line mode back on.
					previewIcon1.setSingleLine(isChecked ? false : true);
					previewIcon2.setSingleLine(isChecked ? false : true);
					previewIcon3.setSingleLine(isChecked ? false : true);
					previewIcon4.setSingleLine(isChecked ? false : true);
					if (isChecked)
					{
						previewIcon1.setMaxLines(2);
						previewIcon2.setMaxLines(2);
						previewIcon3.setMaxLines(2);
						previewIcon4.setMaxLines(2);
					}
					SettingsPrefs.setDrawerLabelMultiline(appContext, isChecked);
				}
	}

	/**
	 * Runs on every step, whether or not the user made it, so each change is saved at once.
	 * Progress p becomes the scale (p + 8) / 10 and the label (p + 8) * 10 percent, so p 2 gives
	 * 1.0 and 100%.
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
	{
		if (seekBar.getId() == R.id.iconSizeSeek)
		{
			iconSizeText = ((progress + 8) * 10) + "%";
			iconSizeValue.setText(iconSizeText);
			// A local code that hides the field: 1 for desktop, 2 for drawer and 0 for any other
			// mode, passed on to createIconDrawable.
			int mode = 0;
			if (this.mode.equals("isDesktop"))
			{
				// Set the value of IconSize
				SettingsPrefs.setDesktopIconScale(appContext, (float) ((progress + 8) / 10.0));
				mode = 1;
			}
			else
				if (this.mode.equals("isDrawer"))
				{
					// Set the value of Drawer Icon Size
					SettingsPrefs.setDrawerIconScale(appContext, (float) ((progress + 8) / 10.0));
					mode = 2;
				}
			// The new scale is already stored when the four drawables are rebuilt from each app's
			// icon bitmap.
			previewIcon1.setCompoundDrawables(
					null,
					BitmapUtils.createIconDrawable(appContext, ((AppInfo) appInfos.get(0)).iconBitmap,
							mode), null, null);
			previewIcon2.setCompoundDrawables(
					null,
					BitmapUtils.createIconDrawable(appContext, ((AppInfo) appInfos.get(1)).iconBitmap,
							mode), null, null);
			previewIcon3.setCompoundDrawables(
					null,
					BitmapUtils.createIconDrawable(appContext, ((AppInfo) appInfos.get(2)).iconBitmap,
							mode), null, null);
			previewIcon4.setCompoundDrawables(
					null,
					BitmapUtils.createIconDrawable(appContext, ((AppInfo) appInfos.get(3)).iconBitmap,
							mode), null, null);
		}
		if (seekBar.getId() == R.id.labelSizeSeek)
		{
			labelSizeText = ((progress + 8) * 10) + "%";
			labelSizeValue.setText(labelSizeText);
			if (mode.equals("isDesktop"))
			{
				SettingsPrefs.setDesktopLabelScale(appContext, (float) ((progress + 8) / 10.0));
			}
			else
				if (mode.equals("isDrawer"))
				{
					SettingsPrefs.setDrawerLabelScale(appContext, (float) ((progress + 8) / 10.0));
				}
			// Same size and padding rules as in onCreate: the padding follows the larger of this
			// step's label scale and the stored icon scale for the current mode.
			float textSize = (deviceProfile.iconTextSize * (float) ((progress + 8) / 10.0));
			previewIcon1.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
			double val = Math.max(1, (double) (progress + 8) / 10.0);
			double iconSizeNow = Math.max(val, mode.equals("isDrawer") ? SettingsPrefs.getDrawerIconScale(appContext)
					: SettingsPrefs.getDesktopIconScale(appContext));
			int compPadding = (int) (defaultPadding - (iconSizeNow - 1) * (defaultPadding / 0.2));
			previewIcon1.setCompoundDrawablePadding(compPadding);

			previewIcon2.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
			previewIcon3.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
			previewIcon4.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
			previewIcon2.setCompoundDrawablePadding(compPadding);
			previewIcon3.setCompoundDrawablePadding(compPadding);
			previewIcon4.setCompoundDrawablePadding(compPadding);
		}
	}

	/**
	 * Left empty because saving happens in onProgressChanged on each step, not when the drag ends.
	 */
	@Override
	public void onStartTrackingTouch(SeekBar seekBar)
	{

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar)
	{

	}

	/**
	 * Only the colour row registers this listener, so any click opens the picker.
	 */
	@Override
	public void onClick(View v)
	{
		int currentColor = 0;
		if (mode.equals("isDesktop"))
		{
			currentColor = SettingsPrefs.getDesktopLabelColor(appContext);
		}
		else
			if (mode.equals("isDrawer"))
			{
				currentColor = SettingsPrefs.getDrawerLabelColor(appContext);
			}
		// The current colour of this mode seeds the dialog; the result comes back through onColorSelected.
		ColorPickerDialog colorDialog = new ColorPickerDialog(this, currentColor, false, currentColor);
		colorDialog.setOnColorSelectedListener(this);
		colorDialog.show();
	}

	/**
	 * Applies the picked colour to the previews and the swatch, then stores it for the current
	 * mode.
	 */
	@Override
	public final void onColorSelected(int color)
	{
		previewIcon1.setTextColor(color);
		previewIcon2.setTextColor(color);
		previewIcon3.setTextColor(color);
		previewIcon4.setTextColor(color);
		colorPreview.setBackgroundColor(color);
		if (mode.equals("isDesktop"))
		{
			SettingsPrefs.setDesktopLabelColor(appContext, color);
		}
		else
			if (mode.equals("isDrawer"))
			{
				SettingsPrefs.setDrawerLabelColor(appContext, color);
			}
	}

	/** The system wallpaper, also shown by the background choices of the settings. */
	public static Drawable getWallpaperDrawable(Context appContext)
	{
		WallpaperManager wpm = WallpaperManager.getInstance(appContext);
		Drawable drawable;
		try
		{
			drawable = wpm.getDrawable();
		}
		catch (Exception e)
		{
			// If reading the wallpaper throws any exception, a translucent black fill with alpha
			// 0x60 out of 0xFF is returned instead.
			int color = 0x60000000;
			drawable = new ColorDrawable(color);
		}
		return drawable;
	}
}
