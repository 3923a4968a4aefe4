/*
 * Sidebar panel for a cleanup tool. Construction inflates its layout, applies the theme font to
 * the title and subtitle, widens the icon row's side margins from the screen width, and attaches a
 * click listener to the action area. onStart launches a fresh ScanTask on this view and onStop
 * cancels it with interruption, so each start begins a new scan. The package-private fields are
 * reachable by the ScanTask and the click listener, both of which receive this view.
 */
package com.zentavio.slidingmenu;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zentavio.R;
import com.zentavio.launcher.DensityUtils;
import com.zentavio.launcher.Launcher;
import com.zentavio.launcher.font.ThemeFont;

public class CleanupToolView  extends BaseContainer {
    private ScanTask scanTask;
    Context context;
    TextView titleView;
    TextView subtitleView;
    ProgressBar progressBar;
	long startTime;
	float targetProgress;
	float progressValue;
	boolean running;
	Runnable updateTask;

    public CleanupToolView(Context context) {
        super(context);
        initView(context);
    }

    public CleanupToolView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context){
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Any exception during setup is swallowed, so views looked up after the failing step stay
        // null.
        try {
            inflater.inflate(R.layout.sidebar_cleanup_tool_layout, this);
            View actionContainer = this.findViewById(R.id.action_container);
            titleView = (TextView) this.findViewById(R.id.title);
            subtitleView = (TextView) this.findViewById(R.id.subtitle);
            Typeface typeface = ThemeFont.getTypeface(this.context);
            if (typeface != null) {
                int type = ThemeFont.getTypefaceStyle(this.context);
                titleView.setTypeface(typeface, type);
                subtitleView.setTypeface(typeface, type);
            }

            // Skipped while Launcher.screenSize is unset. Otherwise each side gets a tenth of the
            // width left over after 21 dp and five item widths. For example, on a 1080 px screen
            // at density 3 with 180 px items: 1080 - (63 + 900) = 117, and 117 / 10 = 11 px added
            // to each side. A narrower screen can make the added margin negative.
            if(Launcher.screenSize != null){
                Resources res = getResources();
                DisplayMetrics displayMetrics = res.getDisplayMetrics();
                LinearLayout phoneContainer = (LinearLayout) this.findViewById(R.id.icon_container);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)phoneContainer.getLayoutParams();
                int margin = DensityUtils.dpToPx(21f, displayMetrics);
                int deviceW = Launcher.screenSize.x;
                margin += 5 * res.getDimensionPixelSize(R.dimen.sidebar_page_app_item_width);
                margin = deviceW - margin;
                margin /= 10;//left, right margin,each item has two cells
                params.setMargins(params.leftMargin+margin, params.topMargin, params.rightMargin+margin, params.bottomMargin);
                phoneContainer.setLayoutParams(params);
            }

            progressBar = (ProgressBar) this.findViewById(R.id.progress_bar);
            actionContainer.setOnClickListener(new CleanupClickListener(this));
        } catch (Exception e) {
        }
    }


    @Override
    public final void onStart() {
        super.onStart();
        // A new task is built on every start, because an AsyncTask instance can execute only once.
        scanTask = new ScanTask(this);
        scanTask.execute();
    }

    @Override
    public final void onStop() {
        super.onStop();

        if (scanTask != null) {
            // cancel(true) may interrupt the running scan, and clearing the field stops a second
            // onStop from cancelling it again.
            scanTask.cancel(true);
            scanTask = null;
        }
    }

    @Override
    public final void onInit() {
        super.onInit();
    }
}
