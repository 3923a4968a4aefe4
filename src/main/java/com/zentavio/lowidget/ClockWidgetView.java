/*
 * Digital clock widget showing hours, minutes and a date, drawn with digit images from the current
 * theme. The constructor uses one of two theme sources: an installed or built-in theme package,
 * whose Resources and digit drawable ids are loaded, or a theme folder on storage, whose PNG files
 * are read into bitmaps. TimeUpdateRunnable does the drawing; it is posted to handler when the
 * view attaches or becomes visible, and again by TimeTickReceiver, while ScreenStateReceiver drops
 * and restores the tick receiver as the screen turns off and on. The register flags keep each
 * receiver registered at most once.
 */
package com.zentavio.lowidget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zentavio.launcher.BaseWidgetView;
import com.zentavio.launcher.R;
import com.zentavio.launcher.setting.prefs.SettingsPrefs;
import com.zentavio.launcher.util.AppInstallUtil;
import com.zentavio.launcher.util.BitmapUtil;
import com.zentavio.launcher.util.FileUtil;
import com.zentavio.lowidget.clock.ClockIntents;

import java.io.File;
import java.util.ArrayList;

public final class ClockWidgetView extends BaseWidgetView {

    public ClockWidgetView(Context context) {
        super(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.widget_clock, this);

 		clockRoot= findViewById(R.id.widget_clock);
 		colonView = (ImageView) clockRoot.findViewById(R.id.clock_ch1);

        packageName = SettingsPrefs.getThemePackage(context);
        themeFolder = SettingsPrefs.getThemeFolder(context);

		// The same four-way test is repeated for the date color below and in TimeUpdateRunnable,
		// so all three must agree on which theme source is in use.
		if (AppInstallUtil.isInstalled(context,packageName) || packageName.equals("com.zentavio.androidN") ||packageName.equals("com.zentavio.androidN_1") || packageName.equals("native")) {
		    // Must run before getThemeResources, so that the theme package's Resources, not the
		    // app's, are returned.
		    loadThemeResources(context);
			Resources resources = getThemeResources();
			// getIdentifier returns 0 when the theme has no drawable of that name, which leaves
			// the layout's own background in place.
			int background_resId = resources.getIdentifier(backgroundImageName, "drawable", packageName);
			if(background_resId != 0){
				clockRoot.setBackgroundDrawable(resources.getDrawable(background_resId));
			}
			int colon_resId= getThemeResources().getIdentifier("number_colon", "drawable", packageName);
			if(colon_resId > 0){
				Drawable d= getThemeResources().getDrawable(colon_resId);
				colonView.setImageDrawable(d);
			}else{
			    colonView.setImageDrawable(getResources().getDrawable(R.drawable.number_colon));
			}
        } else {
			// Digit files missing from the folder are skipped, so the list can hold fewer than ten
			// bitmaps; TimeUpdateRunnable then draws no digits, as it needs exactly ten to index
			// by value.
			if (digitBitmaps.size() <= 0) {
				for (int i = 0;i < 10; i++) {
					String strBitmapName= SettingsPrefs.themeRootPath + themeFolder + "/" + "number_" + i + ".png";
					File f= new File(strBitmapName);
					if(f.exists()){
						Bitmap b= BitmapUtil.loadBitmap(strBitmapName);
						digitBitmaps.add(b);
					}
				}
			}
			String strBackgroundName= SettingsPrefs.themeRootPath + themeFolder + "/" + backgroundImageName + ".png";
			if(new File(strBackgroundName).exists()){
				Drawable background = Drawable.createFromPath(strBackgroundName);
				if(null != background){
					clockRoot.setBackgroundDrawable(background);
				}
            }

            String strColonName= SettingsPrefs.themeRootPath + themeFolder + "/" + "number_colon.png";
            if(FileUtil.exists(strColonName)){
                Bitmap colonBitmap= BitmapUtil.loadBitmap(strColonName);
                colonView.setImageBitmap(colonBitmap);
            }else{
                colonView.setImageDrawable(getResources().getDrawable(R.drawable.number_colon));
            }

        }

		hourTensView = (ImageView) findViewById(R.id.clock_1);
		hourOnesView = (ImageView) findViewById(R.id.clock_2);
		minuteTensView = (ImageView) findViewById(R.id.clock_3);
		minuteOnesView = (ImageView) findViewById(R.id.clock_4);
		dateView = (TextView) findViewById(R.id.clock_5);
        // Folder themes: tint the date text with the average color of the colon image
        if (!AppInstallUtil.isInstalled(context,packageName) && !packageName.equals("com.zentavio.androidN") && !packageName.equals("com.zentavio.androidN_1") && !packageName.equals("native")) {
          String strStyleName= SettingsPrefs.themeRootPath + themeFolder + "/" + "number_colon.png";
          if(FileUtil.exists(strStyleName)){
              Bitmap styleBitmap= BitmapUtil.loadBitmap(strStyleName);
              int color= averageColor(styleBitmap);
              dateView.setTextColor(color);
          }
        }
		
		timeUpdater = new TimeUpdateRunnable(this);
		handler = new Handler();
		// ClockClickListener skips the start when this is null.
		clockIntent = ClockIntents.getClockIntent(context);
		clockRoot.setOnClickListener(new ClockClickListener(this));
    }

    @Override
    protected void onAttachedToWindow () {
        if (handler != null && timeUpdater != null) {
            // Posting draws the current time at once instead of waiting up to a minute for the
            // first tick.
            handler.post(timeUpdater);
        }
        registerTimeReceiver();

        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        // onDetachedFromWindow clears this flag, so a detach followed by a reattach registers the
        // screen receiver again.
        if (!screenReceiverRegistered) {
            getContext().registerReceiver(screenReceiver, filter);
            screenReceiverRegistered = true;
        }
        super.onAttachedToWindow();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        // Only VISIBLE and GONE are handled: INVISIBLE leaves the receiver and any pending update
        // as they are.
        if (visibility == VISIBLE) {
            if(timeUpdater!=null&&handler!=null){
                handler.post(timeUpdater);
                registerTimeReceiver();
            }
        } else if ( GONE == visibility) {
            if(timeUpdater!=null&&handler!=null){
                unregisterTimeReceiver();
                handler.removeCallbacks(timeUpdater);
            }
        }
        super.onWindowVisibilityChanged(visibility);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Undoes everything registered on attach; the flags keep a receiver that is not registered
        // from being unregistered, which would throw IllegalArgumentException.
        unregisterTimeReceiver();
        if (screenReceiverRegistered) {
            getContext().unregisterReceiver(screenReceiver);
            screenReceiverRegistered = false;
        }
        if (handler != null && timeUpdater != null) {
            handler.removeCallbacks(timeUpdater);
        }
        super.onDetachedFromWindow();
    }

    final void registerTimeReceiver() {
      IntentFilter timeFilter = new IntentFilter();
      // TIME_TICK arrives each minute; TIME_CHANGED and TIMEZONE_CHANGED make a manual clock or
      // zone change show at once.
      timeFilter.addAction(Intent.ACTION_TIME_TICK);
      timeFilter.addAction(Intent.ACTION_TIME_CHANGED);
      timeFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
    	if(!timeReceiverRegistered){
    		// Passing the view's Handler makes onReceive run on the thread that owns the image
    		// views.
    		getContext().registerReceiver(timeReceiver, timeFilter,null,getHandler());
    		timeReceiverRegistered = true;
      }
    }

    final void unregisterTimeReceiver() {
        if (timeReceiverRegistered) {
            getContext().unregisterReceiver(timeReceiver);
            timeReceiverRegistered = false;
        }
    }

    public String packageName;
    public String themeFolder;
    /**
     * Raw list of the folder theme's digit bitmaps; index i holds number_i only when all ten files
     * exist.
     */
    public ArrayList digitBitmaps= new ArrayList();
    /**
     * Used both as a drawable name in the theme package and, with .png appended, as a file name in
     * the theme folder.
     */
    public String backgroundImageName= "text_clock_background_image";
    private boolean timeReceiverRegistered;
    private boolean screenReceiverRegistered;
    private final BroadcastReceiver timeReceiver= new TimeTickReceiver(this);
    private final BroadcastReceiver screenReceiver= new ScreenStateReceiver(this);
    /**
     * Theme package Resources, or the app's own when the package can't be opened; set by
     * loadThemeResources.
     */
    private Resources resources;
    private void loadThemeResources(Context context) {
        Resources tr = getPackageResources(context, packageName);
        this.resources = tr;
        if (this.resources == null) {
          this.resources = getResources();
        }
        // Only a found theme package overrides the digit drawables
        if(null != tr){
        	// Writes into the static digitDrawableIds array, so the ids are shared by every clock
        	// instance and stay replaced for later ones; a name the theme lacks keeps its previous
        	// id.
        	for(int i=0; i<digitDrawableIds.length; ++i){
        		String drawableName = digitDrawableNames[i];
        		int id = tr.getIdentifier(drawableName, "drawable", packageName);
            if (id != 0) {
              digitDrawableIds[i] = id;
            }
        	}
        }
     }

    private Resources getPackageResources(Context context, String packageName) {
        Resources r = null;
        try {
          // A missing package raises NameNotFoundException and this returns null, which the
          // callers replace with the app's own Resources.
          Context packageContext = context.createPackageContext(packageName, Context.CONTEXT_IGNORE_SECURITY);
          r = packageContext.getResources();
        } catch (PackageManager.NameNotFoundException ex) {
            ex.printStackTrace();
        }
        return r;
      }

      /**
       * Falls back to the app's Resources on first use, so it never returns null even if
       * loadThemeResources never ran.
       */
      public final Resources getThemeResources() {
          if (this.resources == null) {
          this.resources = getResources();
        }
        return resources;
      }

      /**
       * Indexed by digit value; starts as the app's own number drawables and may be replaced with
       * theme ids in loadThemeResources.
       */
      static final int digitDrawableIds[] = {
      		R.drawable.number_0,
      		R.drawable.number_1,
      		R.drawable.number_2,
      		R.drawable.number_3,
      		R.drawable.number_4,
      		R.drawable.number_5,
      		R.drawable.number_6,
      		R.drawable.number_7,
      		R.drawable.number_8,
      		R.drawable.number_9,
      };

      private static final String digitDrawableNames[] = {
          "number_0",
          "number_1",
          "number_2",
          "number_3",
          "number_4",
          "number_5",
          "number_6",
          "number_7",
          "number_8",
          "number_9",
      };

      private View clockRoot;
      ImageView hourTensView;
      ImageView hourOnesView;
      ImageView minuteTensView;
      ImageView minuteOnesView;
      public ImageView colonView;
      TextView dateView;

    TimeUpdateRunnable timeUpdater;
    Handler handler;
    Intent clockIntent;

    /**
     * Averages each channel over pixels with nonzero alpha, skipping fully transparent ones; e.g.
     * opaque red (255,0,0), opaque blue (0,0,255) and one transparent pixel give count 2 and
     * argb(255,127,0,127) after integer division. A fully transparent image returns white.
     */
    private static int averageColor(Bitmap bitmap) {
        int height = bitmap.getHeight();
        int width = bitmap.getWidth();
        int R = 0,G = 0,B = 0,A = 0;
        int count = 0;
        for (int i = 0; i < height; i++) {
            for (int j = 0; j < width; j++) {
                int color = bitmap.getPixel(j, i);
                if (Color.alpha(color) != 0) {
                    R += Color.red(color);
                    G += Color.green(color);
                    B += Color.blue(color);
                    A += Color.alpha(color);
                    count++;
                }
            }
        }
        if (count == 0) {
            return Color.WHITE;
        }
        R /= count;
        G /= count;
        B /= count;
        A /= count;

        return Color.argb(A, R, G, B);
    }
}
