/*
 * Search bar widget with a global search button and a voice search button, styled from the current
 * theme. The constructor inflates the bar, wires each button to a click listener or removes it
 * when the matching PendingIntent can't be built, then replaces the frame and button images from
 * an installed or built-in theme package or from a theme folder on storage. Clicks go to
 * GlobalSearchClickListener or AppsClickListener, and to VoiceClickListener, which calls
 * startVoiceSearch; that tries a voice search aimed at the system global search package, then an
 * untargeted one through launchIntent and launchWithFallback.
 */
package com.zentavio.lowidget;

import android.app.PendingIntent;
import android.app.SearchManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zentavio.launcher.AppsCustomizePagedView;
import com.zentavio.launcher.BaseWidgetView;
import com.zentavio.launcher.Launcher;
import com.zentavio.launcher.R;
import com.zentavio.launcher.setting.prefs.SettingsPrefs;
import com.zentavio.launcher.util.AppInstallUtil;
import com.zentavio.launcher.util.BitmapUtil;

import java.io.File;

public final class SearchWidgetView extends BaseWidgetView {
    Context context;
    /**
     * True when shown in the launcher: the hint is hidden, launcher icons are used, and the search
     * button opens global search instead of the app list.
     */
    private boolean launcherMode;
    private View container;
    private View globalSearchButton;
    private ImageView searchIcon;
    private TextView hintText;
    private View voiceButton;
    private ImageView voiceIcon;
    public String packageName;
    public String themeFolder;

    /**
     * Drawable ids found in themeResources by name; 0 means the theme lacks that image and the
     * layout's default stays.
     */
    private int frameDrawableId;
    private int buttonImageId;
    private int voiceImageId;

    private Resources themeResources;

    public SearchWidgetView(Context context, boolean launcherMode) {
        super(context);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.widget_search, this);
        this.launcherMode = launcherMode;
        container = findViewById(R.id.search_bar_container);
        globalSearchButton = findViewById(R.id.global_search_button);
        searchIcon = (ImageView) findViewById(R.id.search_icon);
        hintText = (TextView) findViewById(R.id.search_hint_text);
        voiceButton = findViewById(R.id.voice_button);
        voiceIcon = (ImageView) findViewById(R.id.voice_icon);
        boolean showGlobalSearch = false;
        boolean showVoiceSearch = true;
        // Built up front only to decide whether the global search button is kept; the click itself
        // calls createGlobalSearchIntent.
        PendingIntent appSearchPendingIntent = getGlobalSearchPendingIntent(context);
        if (this.launcherMode) {
            // The hint is hidden only when the layout has a hint view; the icons are set either
            // way.
            if (hintText != null) {
                hintText.setVisibility(GONE);
                searchIcon.setVisibility(View.VISIBLE);
            }
            searchIcon.setImageResource(R.drawable.widget_search_button_launcher);
            voiceIcon.setImageResource(R.drawable.widget_voice_button_launcher);
        } else {
            searchIcon.setImageResource(R.drawable.widget_search_button);
            voiceIcon.setImageResource(R.drawable.widget_voice_button);
        }

        if (this.launcherMode) {
            if (appSearchPendingIntent != null) {
                showGlobalSearch = true;
                globalSearchButton.setOnClickListener(new GlobalSearchClickListener(this));
            } else {
                // Without a global search activity the button is taken out of the layout rather
                // than left without a listener.
                removeView(globalSearchButton);
                showGlobalSearch = false;
            }
        } else {
            // Outside launcher mode the button opens the launcher's app list, but only when the
            // context is a Launcher and the app list exists; otherwise it stays visible with no
            // listener.
            if (context instanceof Launcher && AppsCustomizePagedView.apps != null) {
                globalSearchButton.setOnClickListener(new AppsClickListener(this));
            }
            showGlobalSearch = true;
        }

        PendingIntent webSearchPendingintent = getWebSearchPendingIntent(context);
        if (webSearchPendingintent != null) {
            voiceButton.setOnClickListener(new VoiceClickListener(this));
        } else {
            removeView(voiceButton);
            showVoiceSearch = false;
        }

        // In non-launcher mode showGlobalSearch is always true, so this toast can appear only in
        // launcher mode, when both buttons were removed.
        if (!showGlobalSearch && !showVoiceSearch) {
            Toast.makeText(context, R.string.search_bar_unavailable, Toast.LENGTH_SHORT).show();
        }

        packageName = SettingsPrefs.getThemePackage(this.context);
        themeFolder = SettingsPrefs.getThemeFolder(this.context);



        RelativeLayout widget_serch_frame    = (RelativeLayout)findViewById(R.id.search_bar_container);
        ImageView widget_serch_search_button = (ImageView)findViewById(R.id.search_icon);
        ImageView widget_serch_voice_button  = (ImageView)findViewById(R.id.voice_icon);
        // Installed or built-in theme: take the images from the theme package's resources
        if (AppInstallUtil.isInstalled(context,packageName) || packageName.equals("com.zentavio.androidN") || packageName.equals("com.zentavio.androidN_1") || packageName.equals("native")) {
                String themePackage =  SettingsPrefs.getThemePackage(context);
                Resources tRes = null;
                try {
                    // A missing package lands in the catch, and tRes then falls back to the app's
                    // Resources so the lookups below still run.
                    tRes = context.createPackageContext(
                            themePackage, Context.CONTEXT_IGNORE_SECURITY).getResources();
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                    tRes = null;
                }
                if (tRes == null) {
                    this.themeResources = getResources();
                    tRes = this.getResources();
                } else {
                    this.themeResources = tRes;
                }

                String identifierPackage = SettingsPrefs.getThemePackage(context);
                // These three names match the file names the folder branch below reads.
                this.frameDrawableId  = tRes.getIdentifier("search_frame", "drawable", identifierPackage);
                this.buttonImageId    = tRes.getIdentifier("search_widget_button_image", "drawable", identifierPackage);
                this.voiceImageId     = tRes.getIdentifier("voice_widget_button_image", "drawable", identifierPackage);

            if (frameDrawableId != 0)
                widget_serch_frame.setBackgroundDrawable(themeResources.getDrawable(frameDrawableId));
            if (buttonImageId != 0)
                widget_serch_search_button.setImageDrawable(themeResources.getDrawable(buttonImageId));
            if (voiceImageId != 0)
                widget_serch_voice_button.setImageDrawable(themeResources.getDrawable(voiceImageId));

            } else {
                // Otherwise load the images from the theme folder on storage
                String strSearchFramePath = SettingsPrefs.themeRootPath + themeFolder + "/search_frame.9.png";
                String strSearchWidgetButtonImagePath = SettingsPrefs.themeRootPath + themeFolder + "/search_widget_button_image.png";
                String strVoiceWidgetButtonImagePath = SettingsPrefs.themeRootPath + themeFolder + "/voice_widget_button_image.png";

                // As in the package branch, each image is replaced only when its file exists.
                if (new File(strSearchFramePath).exists())
                    widget_serch_frame.setBackgroundDrawable(Drawable.createFromPath(strSearchFramePath));
                if (new File(strSearchWidgetButtonImagePath).exists())
                    widget_serch_search_button.setImageBitmap(BitmapUtil.loadBitmap(strSearchWidgetButtonImagePath));
                if (new File(strVoiceWidgetButtonImagePath).exists())
                    widget_serch_voice_button.setImageBitmap(BitmapUtil.loadBitmap(strVoiceWidgetButtonImagePath));
            }
    }

    /**
     * Builds the PendingIntent that decides whether the voice button is kept. The WEB_SEARCH
     * intent is pinned to the global search activity's package when the system reports one, and
     * left untargeted if that path throws ActivityNotFoundException; NEW_TASK lets it start from a
     * non-Activity context.
     */
    private static PendingIntent getWebSearchPendingIntent(Context context) {
        PendingIntent pendingIntent;
        try {
            SearchManager searchManager = (SearchManager) context.getSystemService(Context.SEARCH_SERVICE);
            ComponentName globalSearchActivity = searchManager.getGlobalSearchActivity();
            Intent voiceSearchIntent = new Intent("android.speech.action.WEB_SEARCH");
            voiceSearchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (globalSearchActivity != null) {
                voiceSearchIntent.setPackage(globalSearchActivity.getPackageName());
            }
            pendingIntent = PendingIntent.getActivity(context, 0, voiceSearchIntent, 0 /* flags */);
        } catch (ActivityNotFoundException e) {
            Intent voiceSearchIntent = new Intent("android.speech.action.WEB_SEARCH");
            voiceSearchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            pendingIntent = PendingIntent.getActivity(context, 0, voiceSearchIntent, 0 /* flags */);
        }
        return pendingIntent;
    }

    /**
     * Any exception while building the intent or the PendingIntent yields null, which makes the
     * constructor remove the global search button.
     */
    private static PendingIntent getGlobalSearchPendingIntent(Context context) {
        try {
            Intent globalSearchIntent = createGlobalSearchIntent(context);
            return PendingIntent.getActivity(context, 0, globalSearchIntent, 0 /* flags */);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns null when the system has no global search activity. Otherwise builds an explicit
     * GLOBAL_SEARCH intent for that component with NEW_TASK and an app_data bundle whose source
     * key names this package, so the search activity can tell where the search came from.
     */
    static Intent createGlobalSearchIntent(Context context) {
        SearchManager searchManager = (SearchManager) context.getSystemService(Context.SEARCH_SERVICE);
        ComponentName globalSearchActivity = searchManager.getGlobalSearchActivity();
        if (globalSearchActivity == null) {
            return null;
        }

        Intent globalSearchIntent = new Intent("android.search.action.GLOBAL_SEARCH");
        globalSearchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        globalSearchIntent.setComponent(globalSearchActivity);

        Bundle appSearchData = new Bundle();
        if (!appSearchData.containsKey("source")) {
            appSearchData.putString("source", context.getPackageName());
        }
        globalSearchIntent.putExtra("app_data", appSearchData);

        String query = null;
        if (!TextUtils.isEmpty(query)) {
            globalSearchIntent.putExtra("query", query);
        }
        return globalSearchIntent;
    }

    /**
     * Two attempts: first a WEB_SEARCH intent pinned to the global search package; if starting it
     * throws ActivityNotFoundException, an untargeted one through launchWithFallback, which shows
     * a toast when that also fails.
     */
    public void startVoiceSearch() {
        Intent intent;
        SearchManager searchManager = (SearchManager) context.getSystemService(Context.SEARCH_SERVICE);
        try {
            ComponentName globalSearchActivity = searchManager.getGlobalSearchActivity();
            intent = new Intent("android.speech.action.WEB_SEARCH");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (globalSearchActivity != null) {
                intent.setPackage(globalSearchActivity.getPackageName());
            }
            // Whatever launchIntent returns, including false after a SecurityException, ends the
            // method; only ActivityNotFoundException reaches the retry.
            launchIntent(intent, "onClickVoiceButton");
            return;
        } catch (ActivityNotFoundException e) {
            //do nothing;
        }

        intent = new Intent("android.speech.action.WEB_SEARCH");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        launchWithFallback(intent, "onClickVoiceButton");
    }

    /**
     * Returns true once startActivity succeeds. A SecurityException shows a toast, logs the tag
     * and intent, and returns false; a NullPointerException returns false without a toast;
     * ActivityNotFoundException is not caught and reaches the caller.
     */
    private boolean launchIntent(Intent intent, Object tag) {
        // NEW_TASK is needed because context need not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        try {
            context.startActivity(intent);
            return true;
        } catch (SecurityException e) {
            Toast.makeText(context, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
            Log.e("SearchWidgetView", "Launcher does not have the permission to launch " + intent +
                    ". Make sure to create a MAIN intent-filter for the corresponding activity or"
                    + " use the exported attribute for this activity. "
                    + "tag="+ tag + " intent=" + intent, e);
            return false;
        } catch (NullPointerException npe) {
            npe.printStackTrace();
        }

        return false;
    }

    /**
     * Turns both a false result and an ActivityNotFoundException into the activity-not-found toast
     * and a false return.
     */
    private boolean launchWithFallback(Intent intent, Object tag) {
        boolean successful = false;
        try {
            successful = launchIntent(intent, tag);
        } catch (ActivityNotFoundException ex) {
            // ignore
        }

        if (!successful) {
            Toast.makeText(context, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }
}
