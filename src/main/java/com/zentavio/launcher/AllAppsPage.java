package com.zentavio.launcher;

import android.content.Context;

import com.zentavio.launcher.allapps.AllAppsRecyclerView;

/**
 * A drawer page showing a whole group as one scrolling grid of icons with a fast-scroll thumb
 * ("Vertical with category" layout with the A–Z ruler off).
 */
public class AllAppsPage extends PagedViewBase {
    private final AllAppsRecyclerView recyclerView;

    public AllAppsPage(Context context, AppsCustomizePagedView owner) {
        super(context, null, owner);
        recyclerView = new AllAppsRecyclerView(context);
        addView(recyclerView);
    }

    public AllAppsRecyclerView getRecyclerView() {
        return recyclerView;
    }

    /** Shows the apps one per cell, in rows of the page's column count, keeping the grid where it was. */
    @Override
    public void refreshAdapter() {
        int first = recyclerView.getFirstVisiblePosition();
        recyclerView.setNumColumns(columns);
        recyclerView.setAdapter(new AppsListAdapter(recyclerView, items));
        recyclerView.setSelection(first);
    }

    @Override
    public void clearKeyListeners() {
        clearRowKeyListeners(recyclerView);
    }

    @Override
    public void selectPosition(int index) {
        recyclerView.setSelection(index);
    }
}
