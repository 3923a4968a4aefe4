package com.zentavio.launcher;

import android.content.Context;

import com.zentavio.launcher.allapps.AllAppsRecyclerView;

import java.util.ArrayList;

/**
 * A drawer page showing a whole group as a scrolling grid with a fast-scroll thumb ("Vertical"
 * list layout).
 */
public class AllAppsPage extends PagedViewBase {
    private final AllAppsRecyclerView recyclerView;

    public AllAppsPage(Context context, AppsCustomizePagedView owner) {
        super(context, null, owner);
        recyclerView = new AllAppsRecyclerView(context);
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public AllAppsRecyclerView getRecyclerView() {
        return recyclerView;
    }

    /** Each grid cell holds one app. */
    @Override
    int getRowSize() {
        return 1;
    }

    @Override
    public void refreshAdapter() {
        recyclerView.setNumColumns(columns);
        // TODO(#6): the list layout shows RecentAppsAdapter here (recent apps on top, the drawer's
        // folders, section highlight) once that adapter can be created.
        int first = recyclerView.getFirstVisiblePosition();
        recyclerView.setAdapter(new AppsListAdapter(this, new ArrayList<>(items)));
        if (first > 0) {
            recyclerView.setSelection(Math.min(first, items.size() - 1));
        }
    }

    @Override
    public void clearList() {
        recyclerView.setAdapter(null);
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
