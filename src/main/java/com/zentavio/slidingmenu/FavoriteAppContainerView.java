/*
 * Sidebar panel that lists apps in a one-page ViewPager. Construction reads the saved sidebar app
 * selection, loads the matching apps, sizes the pager by the app count and wraps a single
 * ScrollablePage in an AppsPagerAdapter. onStart and startLoad each run a fresh AppLoadTask on
 * this view, and onStop cancels the one started most recently.
 */
package com.zentavio.slidingmenu;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zentavio.R;
import com.zentavio.launcher.setting.prefs.SettingsPrefs;
import com.zentavio.launcher.font.ThemeFont;
import com.zentavio.launcher.util.AppInstallUtil;

import java.util.ArrayList;

public class FavoriteAppContainerView extends BaseContainer {
    private AppsPagerAdapter pagerAdapter;
    private ViewPager viewPager;
    private ArrayList pageList;
    String category = "";
    private Handler handler;
    private boolean compact;
    ArrayList appList;
    ScrollablePage page;
    Context context;
    String lastCategory;

    /**
     * handler and compact are stored before initView because initView reads both; the AttributeSet
     * constructor leaves handler null and compact false.
     */
    public FavoriteAppContainerView(Context context, Handler handler, boolean compact) {
        super(context);
        this.handler = handler;
        this.compact = compact;
        initView(context);
    }

    public FavoriteAppContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private AppLoadTask loadTask;

    @Override
    public final void onStart() {
        super.onStart();
        startLoad();
    }

    /**
     * Each call replaces the held task, so onStop can cancel only the latest one.
     */
    public final void startLoad() {
        loadTask = new AppLoadTask(this);
        loadTask.execute();
    }

    @Override
    public final void onStop() {
        super.onStop();

        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }
    }

    final void loadCategory() {
        // Reads the string that BaseActivity.onActivityResult saves with setSidebarApps; category
        // takes whatever is stored, null included.
        category = SettingsPrefs.getSidebarApps(context);
        if (category != null && !category.isEmpty()) {

        }
    }

    private void initView(Context context) {
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.sidebar_favorite_app_container_layout, this);
        TextView favoriteLabelView = (TextView) this.findViewById(R.id.apps_label);
        favoriteLabelView.setText(R.string.all_apps);
        // Only the non-compact layout gets the page margin as extra left padding.
        if(!compact && favoriteLabelView!=null){
            favoriteLabelView.setPadding(
                    (int)this.context.getResources().getDimension(R.dimen.sidebar_page_margin),
                    favoriteLabelView.getPaddingTop(),
                    favoriteLabelView.getPaddingRight(),
                    favoriteLabelView.getPaddingBottom());
        }

        viewPager = (ViewPager) this.findViewById(R.id.viewpager);
        Typeface typeface = ThemeFont.getTypeface(this.context);
        if (typeface != null) {
            int type = ThemeFont.getTypefaceStyle(this.context);
            favoriteLabelView.setTypeface(typeface, type);
        }

        if (pageList == null) {
            pageList = new ArrayList();
        }

        pageList.clear();
        loadCategory();
        // Records the category that the page was built from.
        lastCategory = category;
        appList = AppInstallUtil.loadApps(this.context, category);
        pageList = new ArrayList();

        // More than four apps selects the taller pager: five apps use sidebar_page_height_2, while
        // four or fewer use sidebar_page_height_1.
        this.adjustPagerHeight(appList.size() > 4);
        // The single ScrollablePage receives the whole app list, the category and the handler.
        this.page = new ScrollablePage(this.context, appList, category, handler);

        pageList.add(page);
        pagerAdapter = new AppsPagerAdapter(pageList);
        viewPager.setAdapter(pagerAdapter);
    }

    private void adjustPagerHeight(boolean greaterThan4) {
        LinearLayout.LayoutParams pagerLayoutParams = (LinearLayout.LayoutParams) viewPager.getLayoutParams();
        if (greaterThan4) {
            pagerLayoutParams.height = getResources().getDimensionPixelOffset(R.dimen.sidebar_page_height_2);
        } else {
            pagerLayoutParams.height = getResources().getDimensionPixelOffset(R.dimen.sidebar_page_height_1);
        }
        viewPager.setLayoutParams(pagerLayoutParams);
    }
}
