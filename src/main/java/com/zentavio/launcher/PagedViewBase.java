package com.zentavio.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the drawer, holding apps of one group (groupName is the group's tab tag). This plain
 * page is one screen of the "Horizontal" layout: its apps as a grid of icons in its page layout.
 * The subclasses show a whole group in one scrolling list instead.
 */
public class PagedViewBase extends FrameLayout {
    /** Tab tag of the page's group: "APPS" or a category tag. */
    public String groupName;
    final AppsCustomizePagedView owner;
    /** The page's apps and folders, in the order they are shown. */
    final ArrayList<AppItemInfo> items = new ArrayList<>();
    int columns = 1;
    int rows;
    private AppsPageCellLayout pageLayout;

    public PagedViewBase(Context context, AttributeSet attrs, AppsCustomizePagedView owner) {
        super(context, attrs);
        this.owner = owner;
    }

    /** Gives the page its group and apps and shows them. */
    final void bind(String groupName, List<AppItemInfo> apps, int columns, int rows) {
        this.groupName = groupName;
        this.columns = columns;
        this.rows = rows;
        items.clear();
        items.addAll(apps);
        refreshAdapter();
    }

    /** 0 for a grid of icons, 1 for a list. */
    public int getViewType() {
        return 0;
    }

    public AppsPageCellLayout getPageLayout() {
        if (pageLayout == null) {
            pageLayout = new AppsPageCellLayout(getContext());
            addView(pageLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        return pageLayout;
    }

    public void clearList() {
        getPageLayout().removeAllViews();
    }

    public void clearKeyListeners() {
        AppsPageCellLayout layout = getPageLayout();
        for (int i = 0; i < layout.getChildCount(); i++) {
            layout.getChildAt(i).setOnKeyListener(null);
        }
    }

    /** Clears the key listeners of the icons in the visible rows of a list. */
    static void clearRowKeyListeners(ViewGroup list) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (row instanceof ViewGroup) {
                for (int j = 0; j < ((ViewGroup) row).getChildCount(); j++) {
                    ((ViewGroup) row).getChildAt(j).setOnKeyListener(null);
                }
            }
        }
    }

    /** Rebuilds the page's icons from its apps with the drawer's current icon and label settings. */
    public void refreshAdapter() {
        clearKeyListeners();
        clearList();
        AppsPageCellLayout layout = getPageLayout();
        layout.setGridSize(columns, rows);
        for (AppItemInfo info : items) {
            layout.addView(owner.createItemView(info, layout));
        }
    }

    /** Gives the focus to the app at this index of the page. */
    public void selectPosition(int index) {
        View icon = getPageLayout().getChildAt(index);
        if (icon != null) {
            icon.requestFocus();
        }
    }

    /**
     * Index of the first app whose section (first letter, '#' before 'A') is the given one or
     * comes after it; -1 when there is none.
     */
    final int indexOfSection(String section) {
        int wanted = AppsCustomizePagedView.SECTIONS.indexOf(section);
        for (int i = 0; i < items.size(); i++) {
            if (AppsCustomizePagedView.SECTIONS.indexOf(AppsCustomizePagedView.sectionOf(items.get(i).title)) >= wanted) {
                return i;
            }
        }
        return -1;
    }
}
