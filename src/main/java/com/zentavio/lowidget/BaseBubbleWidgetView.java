/*
 * Base for widgets drawn like a desktop icon: a bubble label with a title, optionally over a
 * square icon frame. The constructor calls initViews to inflate the label, sizes the icon frame
 * from the label's top icon, then applies the desktop label color and visibility settings.
 * onMeasure fills the given size, centers a bubble at most one cell tall through the label's top
 * padding, and places the icon frame at that same offset.
 */
package com.zentavio.lowidget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zentavio.launcher.AppComponent;
import com.zentavio.launcher.BaseWidgetView;
import com.zentavio.launcher.BubbleTextView;
import com.zentavio.launcher.DeviceProfile;
import com.zentavio.launcher.Launcher;
import com.zentavio.launcher.R;
import com.zentavio.launcher.ShortcutHolder;
import com.zentavio.launcher.setting.prefs.SettingsPrefs;

public abstract class BaseBubbleWidgetView extends BaseWidgetView {
	
    public BaseBubbleWidgetView(Context context) {
        super(context);
        launcher = (Launcher) context;
        // Runs inside this constructor, so an initViews or getTitle override executes before its
        // subclass's field initializers have run; iconFrame stays null unless such an override
        // sets it.
        initViews();
        
        //for bubble widget, to define the icon is a square
        if (null != iconFrame) {
            // Index 1 of getCompoundDrawables is the top drawable, the icon drawn above the text;
            // its bounds width was fixed when the label was applied.
            Drawable icon = label.getCompoundDrawables()[1];
            int iconWidth= icon.getBounds().width();
            ViewGroup.LayoutParams lp = iconFrame.getLayoutParams();
            lp.width = iconWidth;
            lp.height = iconWidth;
            iconFrame.setLayoutParams(lp);
        }
        
        //configurate
        int textColor= SettingsPrefs.getDesktopLabelColor(launcher);
        label.setTextColor(textColor);
        
        boolean needShowLabel= !SettingsPrefs.isDesktopLabelHidden(launcher);
        if(needShowLabel){
        	label.setVisibility(View.VISIBLE);
        }else{
        	// INVISIBLE rather than GONE keeps the label's space in the layout, so the icon does
        	// not move when labels are hidden.
        	label.setVisibility(View.INVISIBLE);
        }
        
    }
    
    /**
     * Inflates the label and gives it a placeholder icon.
     */
    protected void initViews(){
    	LayoutInflater li= LayoutInflater.from(getContext());
    	li.inflate(R.layout.bubble_text_holo, this);
    	label= (BubbleTextView) this.getChildAt(0);
    	
    	ShortcutHolder item= new ShortcutHolder();
    	item.title= getTitle();
        // The 1x1 bitmap gives the label a top drawable whose bounds the constructor reads to size
        // the icon frame.
        item.setIcon(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_4444));
        label.applyFromShortcutInfo(item, null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        
        DeviceProfile grid = AppComponent.getInstance().getGrid().getDeviceProfile();
        
        // The bubble is at most one grid cell tall; e.g. a measured height of 200 with cellHeight
        // 120 gives 120, so the padding below is (200 - 120) / 2 = 40 and the bubble sits
        // centered.
        int bubbleHeight= Math.min(this.getMeasuredHeight(), grid.cellHeight);
        
        //layout width, if the width of the widget is enough, place the label vertical center
        ViewGroup.LayoutParams lp = label.getLayoutParams();
        lp.width = width;
        lp.height = height;
        
        int paddingVertical= (int) Math.max(0, (lp.height-bubbleHeight)/2f);
        // Half the grid's cell padding goes on each side, e.g. cellPadding 10 gives 5 px left and
        // right.
        int paddingHorizontal = (int) (grid.cellPadding/2f);
        label.setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, 0);
        
        int widthSpec = MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY);
        int heightSpec = MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
        label.measure(widthSpec, heightSpec);
        
        //need place iconFrame with padding
        if(null != iconFrame){
            FrameLayout.LayoutParams iconLp = (FrameLayout.LayoutParams) iconFrame.getLayoutParams();
            // The top margin equals the label's top padding so the frame lands exactly over the
            // vertically centered icon.
            iconLp.topMargin = label.getPaddingTop();
            int wspc = MeasureSpec.makeMeasureSpec(iconLp.width, MeasureSpec.EXACTLY);
            int hspc = MeasureSpec.makeMeasureSpec(iconLp.height, MeasureSpec.EXACTLY);
            iconFrame.measure(wspc, hspc);
        }
    }
    
    public String getTitle(){
    	// Null by default; a subclass returns the text shown under the icon, read once in
    	// initViews.
    	return null;
    }
    
    protected BubbleTextView label;
    protected View iconFrame;
    protected Launcher launcher;
    
}
