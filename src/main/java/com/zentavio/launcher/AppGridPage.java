package com.zentavio.launcher;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.zentavio.launcher.list.PinnedHeaderListView;
import com.zentavio.launcher.widget.RulerView;

import java.util.ArrayList;
import java.util.Collections;

/**
 * A drawer page showing a whole group as a scrolling list of icon rows, with the section letter
 * pinned beside the rows ("Vertical with category" layout). While it scrolls, the A–Z ruler shows
 * the range of sections in view and the fast-scroll thumb follows.
 */
public class AppGridPage extends PagedViewBase {
    AppsListAdapter adapter;
    RulerView sectionBar;
    final BaseRecyclerViewFastScrollBar scroller;
    /** The list; its children are the visible rows, each a ViewGroup of icons. */
    final ViewGroup pages;
    private final PinnedHeaderListView listView;

    public AppGridPage(Context context, AppsCustomizePagedView owner) {
        super(context, null, owner);
        listView = new PinnedHeaderListView(context);
        scroller = new BaseRecyclerViewFastScrollBar(listView);
        listView.setFastScrollBar(scroller);
        listView.setOnScrollListener(new ListScrollListener(this));
        pages = listView;
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public AbsListView getListView() {
        return listView;
    }

    /**
     * Sorts the apps by trimmed title and shows them in rows of the page's column count, keeping
     * the list where it was.
     */
    @Override
    public void refreshAdapter() {
        sectionBar = owner.ruler;
        Collections.sort(items, new IconItemComparator(this));
        int firstRow = listView.getFirstVisiblePosition();
        adapter = new AppsListAdapter(this, new ArrayList<>(items));
        listView.setAdapter(adapter);
        if (firstRow > 0) {
            listView.setSelection(Math.min(firstRow, adapter.getCount() - 1));
        }
    }

    @Override
    public void clearList() {
        listView.setAdapter(null);
        adapter = null;
    }

    @Override
    public void clearKeyListeners() {
        clearRowKeyListeners(pages);
    }

    /** Scrolls the list to the row that holds the app at this index. */
    @Override
    public void selectPosition(int index) {
        if (adapter != null) {
            listView.setSelection(adapter.getRowOfItem(index));
        }
    }

    /** Makes the icon of this app pulse once it is in view. */
    final void highlight(AppItemInfo info) {
        post(new DrawerIconPulseAnimator(this, info));
    }
}
