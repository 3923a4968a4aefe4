/*
 * Scroll listener for an AppGridPage list. On each scroll it gives the section bar the section
 * labels of the first and last visible rows. It also passes the list's vertical scroll offset to
 * the page's scroller.
 */
package com.zentavio.launcher;

import android.widget.AbsListView;

import com.zentavio.launcher.list.PinnedHeaderListView;

final class ListScrollListener implements AbsListView.OnScrollListener {
    final AppGridPage listController;

    ListScrollListener(AppGridPage listController) {
        this.listController = listController;
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Both the first and the last visible position must be inside the adapter. With first 10
        // and 5 visible, the last index is 14, so the count must be at least 15; otherwise nothing
        // updates.
        if (this.listController.adapter != null && firstVisibleItem < this.listController.adapter.getCount()) {
            if (firstVisibleItem + visibleItemCount - 1 < this.listController.adapter.getCount()) {
                String firstSection = (String) this.listController.adapter
                        .getSectionLabel(this.listController.adapter.getSectionForPosition(firstVisibleItem));
                String lastSection = (String) this.listController.adapter
                        .getSectionLabel(this.listController.adapter.getSectionForPosition(firstVisibleItem + visibleItemCount - 1));
                this.listController.sectionBar.setSectionRange(firstSection, lastSection);
                // The view must be a PinnedHeaderListView, or this cast throws.
                int scrollOffset = ((PinnedHeaderListView) view).computeVerticalScrollOffset();
                this.listController.scroller.setScrollOffset(scrollOffset);
            }

        }
    }
}
