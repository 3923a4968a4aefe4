/*
 * A launcher bubble widget that shows the used share of memory as a ring image and percentage and
 * clears memory when tapped. refreshProgress measures memory, picks one of three ring images by
 * percent, sets the clip level and saves the figures that the next ClearTask starts from. A click
 * goes through ClearClickListener to ClearTask and ClearProgressRunnable, which drive the ring and
 * an overlay built from bgView; the static isClearing flag blocks new clicks until hideOverlay
 * resets it. Touch-down coordinates are recorded so ClearTask can place that overlay, and a
 * receiver plus a delayed handler refresh keep the display current while the window is visible.
 */
package com.zentavio.lowidget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zentavio.cleanupwidget.MemoryUtils;
import com.zentavio.launcher.DragLayer;
import com.zentavio.launcher.Launcher;
import com.zentavio.launcher.R;
import com.zentavio.launcher.setting.prefs.SettingsPrefs;
import com.zentavio.launcher.theme.store.config.ThemeConfigService;
import com.zentavio.launcher.util.AppInstallUtil;
import com.zentavio.launcher.util.FileUtil;
import com.zentavio.launcher.widget.ClearProgressTextView;

/**
 * 类名称：ClearingWidget
 * 
 */
public final class ClearingWidget extends BaseBubbleWidgetView {
    View contentView;
    ImageView ringView;
    /**
     * The ClipDrawable currently shown by ringView; it must be re-read after every
     * setImageDrawable, since each ring image is a different drawable.
     */
    ClipDrawable levelDrawable;
    /**
     * Ring images for at most 50%, 51 to 85%, and above 85%, as chosen by refreshProgress.
     */
    Drawable minDrawable;
    Drawable midDrawable;
    Drawable fullDrawable;
    private Drawable launcherDrawable;
    private Drawable backgroundDrawable;

    /**
     * Local touch-down position, set in dispatchTouchEvent.
     */
    int touchDownY;
    int touchDownX;

    /**
     * Raw screen position minus local position at touch-down.
     */
    int rawOffsetX;
    int rawOffsetY;
    /**
     * Distance from bgView's left and top edges to the touch, in the same coordinates.
     */
    int touchOffsetX;
    int touchOffsetY;
    
    public AnimationSet animationSet;
    /**
     * -1 lets the first visible change always schedule a refresh.
     */
    private long lastUpdateTime = -1;
    private Handler handler = new Handler();
    private Runnable refreshRunnable = new RefreshRunnable(this);
    private BroadcastReceiver updateReceiver = new ClearUpdateReceiver(this);

    /**
     * Overlay image created by ClearTask on first use and reused on later passes.
     */
    ImageView launcherView;
    DragLayer dragLayer;
    ImageView bgView;
    ClearProgressTextView progressText;
    /**
     * Static, so it is shared by every ClearingWidget; true from ClearTask.onPreExecute until
     * hideOverlay.
     */
    static boolean isClearing;

    public ClearingWidget(Context context) {
        super(context);
        // The context must be the Launcher activity, or this cast fails.
        dragLayer = ((Launcher) context).getDragLayer();
    }

    @Override
    public final String getTitle() {
        return getResources().getString(R.string.clearing_widget_name);
    }

    @Override
    public final void initViews() {
        super.initViews();
        LayoutInflater mInflater = LayoutInflater.from(launcher);
        ViewGroup layout = (ViewGroup) mInflater.inflate(R.layout.clearing_widget_layout, this, false);
        this.addView(layout);
        contentView = layout.findViewById(R.id.clearing_widget_circle_view);
        iconFrame = contentView;
        ringView = (ImageView) layout.findViewById(R.id.cleanup_ringview);
        levelDrawable = (ClipDrawable) ringView.getDrawable();
        progressText = (ClearProgressTextView) findViewById(R.id.clear_progress_text_wid);
        bgView = (ImageView) findViewById(R.id.cleanup_bgview);
        bgView.setVisibility(View.VISIBLE);

        Launcher launcher = this.launcher;
        String currentPack = SettingsPrefs.getThemeFolder(launcher);
        // Theme files are read only when the theme's package is not installed and a theme folder
        // is set; any missing file falls back to the built-in resource below.
        if (!AppInstallUtil.isInstalled(launcher, SettingsPrefs.getThemePackage(launcher))) {
            if (!TextUtils.isEmpty(currentPack)) {
                String path1 = ThemeConfigService.themeRootPath + currentPack + "/clearing_progress_min.png";
                if (FileUtil.exists(path1)) {
                    minDrawable = Drawable.createFromPath(path1);
                }
                String path2 = ThemeConfigService.themeRootPath + currentPack + "/clearing_progress_mid.png";
                if (FileUtil.exists(path2)) {
                    midDrawable = Drawable.createFromPath(path2);
                }
                String path3 = ThemeConfigService.themeRootPath + currentPack + "/clearing_progress_full.png";
                if (FileUtil.exists(path3)) {
                    fullDrawable = BitmapDrawable.createFromPath(path3);
                }
                String launcherPath = ThemeConfigService.themeRootPath + currentPack + "/clearing_launcher.png";
                if (FileUtil.exists(launcherPath)) {
                    launcherDrawable = Drawable.createFromPath(launcherPath);
                }
                String path4 = ThemeConfigService.themeRootPath + currentPack + "/clearing_bg.png";
                if (FileUtil.exists(path4)) {
                    backgroundDrawable = Drawable.createFromPath(path4);
                }
            }
        }

        if (minDrawable == null) {
            minDrawable = getResources().getDrawable(R.drawable.clearing_progress_min);
        } else {
            // Theme images are wrapped in a bottom-anchored vertical ClipDrawable so the level
            // reveals them from the bottom up; refreshProgress casts the ring's drawable to
            // ClipDrawable, so the built-in resources must be clip drawables too.
            minDrawable = new ClipDrawable(minDrawable, Gravity.BOTTOM, ClipDrawable.VERTICAL);
        }
        if (midDrawable == null) {
            midDrawable = getResources().getDrawable(R.drawable.clearing_progress_mid);
        } else {
            midDrawable = new ClipDrawable(midDrawable, Gravity.BOTTOM, ClipDrawable.VERTICAL);
        }
        if (fullDrawable == null) {
            fullDrawable = getResources().getDrawable(R.drawable.clearing_progress_full);
        } else {
            fullDrawable = new ClipDrawable(fullDrawable, Gravity.BOTTOM, ClipDrawable.VERTICAL);
        }

        if (backgroundDrawable == null) {
            backgroundDrawable = getResources().getDrawable(R.drawable.clearing_widget_bg);
        }
        if (launcherDrawable == null) {
            launcherDrawable = getResources().getDrawable(R.drawable.clearing_widget_launcher);
        }

        // bgView carries the launcher image, and ClearTask snapshots bgView for the overlay.
        bgView.setBackgroundDrawable(launcherDrawable);

        ringView.setBackgroundDrawable(backgroundDrawable);
        layout.setOnClickListener(new ClearClickListener(this));
    }

    @Override
    protected final void onWindowVisibilityChanged(int visibility) {
        if (visibility == View.VISIBLE) {
            long currTime = System.currentTimeMillis();
            // Refreshes at most once per 5 seconds of visibility changes, 1 second after the view
            // becomes visible.
            if (currTime - lastUpdateTime > 5000) {
                if (handler != null && refreshRunnable != null) {
                    handler.postDelayed(refreshRunnable, 1000);
                }
                lastUpdateTime = currTime;

            }
            // Registered each time the window becomes visible and unregistered when it is hidden
            // or detached; unregister errors, such as when it was not registered, are swallowed.
            launcher.registerReceiver(updateReceiver, new IntentFilter("com.zentavio.ACTION_LO_BOOST_CLEAR_UPDATA"));
        } else {
            if (handler != null && refreshRunnable != null) {
                handler.removeCallbacks(refreshRunnable);
            }
            try {
                launcher.unregisterReceiver(updateReceiver);
            } catch (Exception e) {
            }
        }
        super.onWindowVisibilityChanged(visibility);
    }

    @Override
    protected final void onAttachedToWindow() {
        // Fills the ring as soon as the widget is attached, before any visibility change.
        refreshProgress();
        super.onAttachedToWindow();
    }

    @Override
    protected final void onDetachedFromWindow() {
        try {
            launcher.unregisterReceiver(updateReceiver);
        } catch (Exception e) {
        }
        super.onDetachedFromWindow();
    }

    public final void refreshProgress() {
        long total = MemoryUtils.getTotalMemory();
        long remain = MemoryUtils.getAvailableMemory(launcher);
        long used = total - remain;
        // Example: 2.4 of 4 units used gives 0.6, so 60 is shown, the mid image chosen and the
        // clip level set to 6,000.
        float nowProgress = (float) used / (float) total;
        progressText.setProgress(Math.round(nowProgress * 100));
        if (Math.round(nowProgress * 100) <= 50) {
            ringView.setImageDrawable(minDrawable);
            levelDrawable = (ClipDrawable) ringView.getDrawable();
        } else if (Math.round(nowProgress * 100) > 50 && Math.round(nowProgress * 100) <= 85) {
            ringView.setImageDrawable(midDrawable);
            levelDrawable = (ClipDrawable) ringView.getDrawable();
        } else if (Math.round(nowProgress * 100) > 85) {
            ringView.setImageDrawable(fullDrawable);
            levelDrawable = (ClipDrawable) ringView.getDrawable();
        }

        // The saved used amount and share become the starting point of the next ClearTask.
        if (levelDrawable != null) {
            levelDrawable.setLevel(Math.round(nowProgress * 100) * 100);
            SharedPreferences settings = launcher.getSharedPreferences("cleanup_widget_pref", Context.MODE_PRIVATE);
            settings.edit().putLong("RemainMemorySize", used).commit();
            settings.edit().putFloat("progress", nowProgress).commit();
        }
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            touchDownX = (int) ev.getX();
            touchDownY = (int) ev.getY();
            // Distance from bgView's top edge to the touch, counting its parent's offset; bgView's
            // parent must be a FrameLayout for this cast.
            touchOffsetY = touchDownY - bgView.getTop() - ((FrameLayout) bgView.getParent()).getTop();
            touchOffsetX = touchDownX - bgView.getLeft() - ((FrameLayout) bgView.getParent()).getLeft();
            // Example: a touch at local x 120 with bgView at 10 inside a parent at 20 gives offset
            // 90; raw x 500 gives raw offset 380; ClearTask then places the overlay at 120 - 90 +
            // 380 = 410.
            rawOffsetX = (int) (ev.getRawX() - touchDownX);
            rawOffsetY = (int) (ev.getRawY() - touchDownY);
            break;
        default:
            break;
        }
        // Only records coordinates; the event is always passed on unchanged.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Requires launcherView, which ClearTask.onPreExecute creates; slides the overlay 400 pixels
     * up while fading it out over one second.
     */
    public final void playClearAnimation() {
        launcherView.setVisibility(View.VISIBLE);
        launcherView.setAlpha(1f);
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, -400);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0f);
        animationSet = new AnimationSet(true);
        animationSet.addAnimation(translateAnimation);
        animationSet.addAnimation(alphaAnimation);
        animationSet.setDuration(1000);
        animationSet.setAnimationListener(new ClearAnimationListener(this));
        launcherView.startAnimation(animationSet);
    }

    public final void hideOverlay() {
        if (launcherView != null && launcherView.getParent() != null) {
            launcherView.setVisibility(View.GONE);
        }
        // Resetting the shared flag lets ClearClickListener accept the next click.
        isClearing = false;
    }
}
