/*
 * Owns the floating sidebar handle: a container view added to the WindowManager as a phone-type
 * overlay window, holding an image whose drawable, mirroring, tint and horizontal scale show
 * whether the handle is expanded or collapsed. The listener and task classes in this package read
 * and replace its package-private fields directly, so layoutParams, inView, touchEnabled, isHidden
 * and currentIcon form the shared state of a gesture. A press arms longPressTask, whose firing
 * enables dragging, and a drop runs animateTo, whose listeners slide and snap the window and save
 * its position. updatePosition and detachFromWindow act only after attachToWindow has added the
 * window.
 */
package com.zentavio.sidebar.ui;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.umeng.analytics.MobclickAgent;
import com.zentavio.launcher.LauncherSetting;
import com.zentavio.launcher.R;
import com.zentavio.launcher.setting.prefs.SettingsPrefs;
import com.zentavio.sidebar.SidebarEverywhereHandleOnclickDialog;
import com.zentavio.sidebar.SidebarOverlay;
import com.zentavio.sidebar.SidebarSettings;

/**
 * Draws and controls the user interaction for the sidebar pull handle.
 */
public final class SidebarHandle {

    public SharedPreferences prefs;
    /**
     * Horizontal travel in pixels, before drag mode, beyond which a move opens the overlay instead
     * of starting a drag.
     */
    int dragThreshold = 50;
    private int touchSlop;
    Context context;

    /**
     * Raw and view-relative coordinates of the initial press, recorded by HandlePressListener.
     */
    float[] rawStartPos = new float[2];
    /**
     * Last raw touch position. It holds the down point until drag mode starts, after which
     * DragTouchListener updates it on every move.
     */
    float[] touchPos = new float[2];
    float[] inViewPos = new float[2];
    FrameLayout container;
    /**
     * Current window params of the container, replaced on each drag step, slide frame and snap.
     */
    WindowManager.LayoutParams layoutParams;
    ImageView handleImage;
    WindowManager windowManager;
    Handler handler;
    private final HorizontalScrollView[] scrollViews;
    private Drawable normalDrawable;
    private Drawable alternateDrawable;
    SidebarSettings settings;
    /** Whether the handle currently shows its alternate (collapsed) drawable. */
    boolean isHidden;
    /** The handle should show or not as user preference. */
    private boolean showHandle;
    private boolean attached;
    private SidebarOverlay listener;
    /**
     * True once the long press has fired; switches DragTouchListener from swipe detection to
     * dragging.
     */
    boolean inView;
    /**
     * Gate checked by both touch listeners. It is cleared by showOverlay, detachFromWindow and
     * suspend, and set again by attachToWindow and resume.
     */
    boolean touchEnabled = true;
    /**
     * When true, a cancelled gesture also calls HandleRestorer, unless the handle is set to be
     * hidden.
     */
    boolean restoreOnDrop;

    /**
     * Both tasks are posted on handler and removed by identity, so each must stay the same
     * instance for removeCallbacks to find it.
     */
    Runnable hideHandleTask = new HideHandleTask(this);
    Runnable longPressTask = new ShowcaseTimerTask(this);
    private LinearInterpolator interpolator;
    private boolean handleEnabled;
    /**
     * The one scale animation in flight, cancelled before another starts so two animations never
     * drive scaleX at once.
     */
    private Animator currentAnimator;
    /**
     * Drawable prepared by updateIcon or animateIcon, already mirrored and tinted, applied either
     * at once or by an animation end listener.
     */
    Drawable currentIcon;
    /**
     * Set once the showcase tasks have run, so attachToWindow and the long-press task stop posting
     * them.
     */
    boolean handleShowcaseDone;
    boolean quickShowcaseDone;
    private int[] scratch;
    private int pointerId;
    private boolean paused = false;

    /**
     * Creates a sidebar handle for the given context.
     */
    @SuppressWarnings("deprecation")
	public SidebarHandle(Context context) {
        this.context = context;
        scratch = new int[4];
        interpolator = new LinearInterpolator();
        handleEnabled = true;
        pointerId = -1;
        windowManager = (WindowManager)this.context.getSystemService(Context.WINDOW_SERVICE);
        prefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        settings = SidebarSettings.getInstance(this.context);
        handler = new Handler();
        scrollViews = new HorizontalScrollView[3];
        HorizontalScrollView scroller0 = new HorizontalScrollView(this.context);
        scroller0.setHorizontalScrollBarEnabled(false);
        LinearLayout layout0 = new LinearLayout(this.context);
        layout0.setOrientation(LinearLayout.HORIZONTAL);
        scroller0.addView(layout0);
        scrollViews[0] = scroller0;

        HorizontalScrollView scroller1 = new HorizontalScrollView(this.context);
        scroller1.setHorizontalScrollBarEnabled(false);
        LinearLayout layout1 = new LinearLayout(this.context);
        layout1.setOrientation(LinearLayout.HORIZONTAL);
        scroller1.addView(layout1);
        scrollViews[1] = scroller1;

        HorizontalScrollView scroller2 = new HorizontalScrollView(this.context);
        scroller2.setHorizontalScrollBarEnabled(false);
        LinearLayout layout2 = new LinearLayout(this.context);
        layout2.setOrientation(LinearLayout.HORIZONTAL);
        scroller2.addView(layout2);
        scrollViews[2] = scroller2;

        showHandle = !settings.hideHandle;

		normalDrawable = this.context.getResources().getDrawable(R.drawable.ic_sidebar_handle_white1);

		alternateDrawable = this.context.getResources().getDrawable(R.drawable.button_side_bar);

        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        LayoutInflater inflater =
                (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Original handle size in pixels, passed to the drag listener so a dragged handle uses
        // these rather than the configured size.
        float oringinWidth= this.context.getResources().getDimension(R.dimen.handle_original_width);
        float oringinHeight= this.context.getResources().getDimension(R.dimen.handle_original_height);
        container = (FrameLayout)inflater.inflate(R.layout.sidebar_handle, null, false);
        // The container handles drags and clicks, while the image's own listener sees each press
        // first and records where it started.
        container.setOnTouchListener(new DragTouchListener(this,oringinWidth,oringinHeight));
        container.setOnClickListener(new HandleClickListener(this));
        handleImage = new ImageView(this.context);

        handleImage.setScaleType(ImageView.ScaleType.FIT_XY);
		handleImage.setOnTouchListener(new HandlePressListener(this));
        container.addView(
                handleImage, buildContainerParams());

        // Sets the initial icon without the scale-in animation; the handle is not in a window
        // until attachToWindow.
        if (settings.autoHide) {
            animateIcon(false);
        }
        else {
            animateIcon(true);
            isHidden = false;
        }
    }

    /**
     * Asks the overlay to open through a broadcast. It then disables touch so the rest of the
     * gesture is ignored, and cancels the pending long press so drag mode cannot start. Touch is
     * re-enabled only by attachToWindow or resume.
     */
    protected final void showOverlay() {
		Intent intent = new Intent("com.zentavio.toucher.ACTION_SHOW_OVERLAY");
		context.sendBroadcast(intent);
		touchEnabled = false;
		handler.removeCallbacks(longPressTask);
    }

    /**
     * Responds to a tap. It opens the handle dialog in a new task when that setting is on and the
     * dialog is not already showing, and otherwise opens the overlay. FLAG_ACTIVITY_NEW_TASK lets
     * the activity start from a context that is not an Activity.
     */
    protected final void handleClick() {
    	boolean support = SettingsPrefs.isHandleClickDialogEnabled(context);

    	if (support){
    		if(!SidebarEverywhereHandleOnclickDialog.isShowing) {
    			Intent intent = new Intent(context, SidebarEverywhereHandleOnclickDialog.class);
    			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    			context.startActivity(intent);
    		}
		}else{
			showOverlay();
		}

    }

    /**
     * Creates the WindowManager window layout parameters for the handle,
     * anchored to the top corner of its docked edge at the configured y position.
     *
     * @return window params.
     */
    final WindowManager.LayoutParams buildWindowParams() {
        WindowManager.LayoutParams params =
                new WindowManager.LayoutParams(
                        settings.handleWidth,
                        settings.handleHeight,
                        WindowManager.LayoutParams.TYPE_PHONE,
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                        | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                        PixelFormat.TRANSLUCENT);

        // location 1 is the left edge, anything else the right edge
        params.gravity = (settings.location == 1) ? Gravity.TOP|Gravity.LEFT : Gravity.TOP|Gravity.RIGHT;

        // x is left at 0, so the window touches the docked edge chosen by gravity; only y comes
        // from settings.
        params.y = settings.getHandleY();
        return params;
    }

    /**
     * Creates the FrameLayout params for the handle image.
     *
     * @return layout params.
     */
    final FrameLayout.LayoutParams buildContainerParams() {
        FrameLayout.LayoutParams params =
                new FrameLayout.LayoutParams(settings
                        .handleWidth, settings.handleHeight);
        // Centres the image in the container, which the window sizes to the same handle
        // dimensions.
        params.gravity =
                Gravity.CENTER;
        return params;
    }

    /**
     * Chooses and prepares the handle drawable, then animates to it. With auto-hide on, show also
     * updates isHidden; with it off, isHidden is untouched and show only picks normal or
     * alternate. E.g. auto-hide on and show false give isHidden true and the alternate drawable,
     * mirrored on the right edge, tinted white and given alpha handleAlpha * 255, so 0.5 yields
     * 127.
     */
    final void updateIcon(final boolean show) {
        currentIcon = normalDrawable;
        if (settings.autoHide) {
            isHidden = !show;
            if (isHidden)
            {
                currentIcon = alternateDrawable;
            }
        } else if (!show) {
            currentIcon = alternateDrawable;
        }
        // location 0 is the right edge, so the drawable is mirrored there
        if(settings.location==0){
        	currentIcon =  DrawableUtils.mirror(context.getResources(), currentIcon);
        }
        currentIcon= DrawableUtils.tint(context.getResources(), Color.WHITE, currentIcon);
        currentIcon.setAlpha((int) (settings.handleAlpha * 255));
        animateScale(show);
    }

    /**
     * Prepares the drawable like updateIcon but without applying handleAlpha, and sets it on the
     * image at once. It then runs a 1-to-1 scale animation whose end listener, for a hidden state,
     * sets currentIcon again and resets the scale. Only the constructor calls it.
     */
    private void animateIcon(final boolean show) {
        currentIcon = normalDrawable;
        if (settings.autoHide) {
            isHidden = !show;
            if (isHidden)
            {
                currentIcon = alternateDrawable;
            }
        } else if (!show) {
            currentIcon = alternateDrawable;
        }
        if(settings.location==0){
        	currentIcon =  DrawableUtils.mirror(context.getResources(), currentIcon);
        }
        currentIcon= DrawableUtils.tint(context.getResources(), Color.WHITE, currentIcon);
        if (currentAnimator != null) {
            currentAnimator.cancel();
        }
        if (settings.location == 0) {
            handleImage.setPivotX(settings.handleWidth);
        } else {
            handleImage.setPivotX(0);
        }
        handleImage.setScaleX(1.0f);

        handleImage.setImageDrawable(currentIcon);

        currentAnimator =
                ObjectAnimator.ofFloat(handleImage, View.SCALE_X, new float[] { 1.0f, 1.0f })
                        .setDuration(200);
        currentAnimator.setInterpolator(interpolator);
        currentAnimator.start();
        currentAnimator.addListener(new ShowAnimatorListener(this, show));
    }

    /**
     * Re-applies the icon for the current auto-hide setting. Only a null reason also attaches or
     * detaches the window according to handleVisible, so a non-null reason refreshes the icon
     * alone.
     */
    public final void refreshHandle(String reason) {
        if (settings.autoHide) {
            updateIcon(false);
        } else {
            updateIcon(true);
            isHidden = false;
        }
        if (reason == null)
        {
            if (settings.handleVisible) {

                attachToWindow();
            } else {
                detachFromWindow();
            }
        }

    }



    /**
     * Adds the container window once; the synchronized attached flag makes repeated calls no-ops
     * until detachFromWindow. If the system rejects the window, the error is reported and the
     * sidebar is switched off in both settings stores, leaving attached false.
     */
    public final synchronized void attachToWindow() {
        if (!attached) {
            handleImage.setLayoutParams(buildContainerParams());

            try {
                windowManager.addView(container, buildWindowParams());
                attached = true;
            } catch (Exception e) {
				MobclickAgent.reportError(context, e);
				SettingsPrefs.disableSidebar(context);
				LauncherSetting.setSidebarEnabled(context, false);
			}
        	// Each attach posts the handle showcase task until that task has run and set
        	// handleShowcaseDone.
        	if(!handleShowcaseDone){
        		container.post(new ShowcaseHandleTask(this));
        	}
            touchEnabled = true;
        }
    }

    /**
     * Removes the window if attached. A failed removal is reported, and attached is still cleared,
     * so a later attachToWindow adds the window again.
     */
    public final synchronized void detachFromWindow() {
        if (attached) {
            try {
                windowManager.removeView(container);
            } catch (Exception e) {
				MobclickAgent.reportError(context, e);
			}
            attached = false;
            touchEnabled = false;
        }
    }
    /**
     * Cancels both pending tasks before collapsing the icon, so a queued hide or long press cannot
     * fire while suspended; touch stays off until resume.
     */
    public final void suspend() {
        handler.removeCallbacks(longPressTask);
        handler.removeCallbacks(hideHandleTask);
        updateIcon(false);
        touchEnabled = false;
    }
    /**
     * Restores the resting icon for the auto-hide setting and re-enables touch; no hide task is
     * posted here.
     */
    public final void resume() {
        if (settings.autoHide) {
            updateIcon(false);
        } else {
            updateIcon(true);
        }
        touchEnabled = true;
    }

    public final boolean isAttached() {
        return attached;
    }

    /**
     * Re-applies window params built from current settings, so an edge or y change takes effect;
     * it does nothing while detached.
     */
    public final void updatePosition() {
        if (attached) {
            windowManager.updateViewLayout(container, buildWindowParams());
        }
    }

    /**
     * Animates the image's horizontal scale over 200 ms. Showing sets currentIcon first and scales
     * 0 to 1; hiding scales 1 to 0, after which HideAnimatorListener swaps in currentIcon. Callers
     * set currentIcon before calling, and Animator.cancel on the previous animator also runs its
     * end listener, which reads that field.
     */
    final void animateScale(boolean show) {
        if (currentAnimator != null) {
            currentAnimator.cancel();
        }
        // The pivot sits on the docked edge: handleWidth for the right edge (location 0) and 0 for
        // the left, so the image collapses toward the screen edge.
        if (settings.location == 0) {
            handleImage.setPivotX(settings.handleWidth);
        } else {
            handleImage.setPivotX(0);
        }
        if (show) {
            handleImage.setScaleX(1.0f);

            handleImage.setImageDrawable(currentIcon);
            currentAnimator =
                    ObjectAnimator.ofFloat(handleImage, View.SCALE_X, new float[] { 0.0f, 1.0f })
                            .setDuration(200);
            currentAnimator.setInterpolator(interpolator);
            currentAnimator.start();
        } else {
            handleImage.setScaleX(1.0f);
            currentAnimator =
                    ObjectAnimator.ofFloat(handleImage, View.SCALE_X, new float[] { 1.0f, 0.0f })
                            .setDuration(200);
            currentAnimator.setInterpolator(interpolator);
            currentAnimator.start();
        }

        currentAnimator.addListener(new HideAnimatorListener(this, show));
    }

    public final void setListener(SidebarOverlay listener) {
        this.listener = listener;
    }
    /**
     * Starts the 800 ms horizontal slide after a drop, from the drop x to a target a quarter
     * container width beyond the chosen edge. For example, a 120 px container gives -30 on the
     * left or screen width + 30 on the right. MoveUpdateListener moves the window on each frame
     * and DragEndListener snaps it when done; x is the edge coordinate and y the clamped drop y.
     */
    final void animateTo(final float touchX, float x, float y) {
        final float originPosX = touchX;
        final float targetX;
        // The integer division happens before the widening to float, so a 122 px container gives
        // -30, not -30.5.
        float backAdjust=-this.container.getWidth()/4 ;
        int width=windowManager.getDefaultDisplay().getWidth();
        // The side is decided from the drop x again, matching DragEndListener's choice of edge.
        if(touchX<width/2){
         targetX = x + backAdjust;
        }else{
        	targetX=-backAdjust+x;
        }

        ValueAnimator animator = ValueAnimator.ofFloat(originPosX, targetX);
        animator.addUpdateListener(new MoveUpdateListener(this, y));
        animator.addListener(new DragEndListener(this, touchX, width, x, y));
        animator.setDuration(800).start();
        attached = true;
    }

    public final void setHandleEnabled(boolean enabled) {
        this.handleEnabled = enabled;
    }

}
