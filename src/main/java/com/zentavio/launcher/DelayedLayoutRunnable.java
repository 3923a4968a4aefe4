/*
 * Runs a deferred layout step for a paged container. It picks a preview size, places it in the
 * view's grid helper, and then takes one of three paths. It either builds and finishes a task at
 * once, queues itself on the view, or loads page previews now. The constructor captures every
 * input, so the step can run at any later point.
 */
package com.zentavio.launcher;

import java.util.ArrayList;

final class DelayedLayoutRunnable implements Runnable {
    final EditModePagedView view;
    final int x;
    final int y;
    final PagedContainer widgetView;
    final boolean insertAtEnd;
    final int pageIndex;
    final ArrayList pendingList;

    DelayedLayoutRunnable(EditModePagedView view, int x, int y, PagedContainer pagedContainer, boolean insertAtEnd, int pageIndex, ArrayList pendingList) {
        this.view = view;
        this.x = x;
        this.y = y;
        this.widgetView = pagedContainer;
        this.insertAtEnd = insertAtEnd;
        this.pageIndex = pageIndex;
        this.pendingList = pendingList;
    }

    @Override
    public final void run() {
        int posX = this.x;
        int posY = this.y;
        // When the container already has a child, the first widget's preview size replaces the
        // stored x and y; with no children the constructor values are used.
        if (this.widgetView.getChildCount() > 0) {
            int[] position = ((PagedViewWidget) this.widgetView.getChildAt(0)).getPreviewSize();
            posX = position[0];
            posY = position[1];
        }

        this.view.gridHelper.place(posX, posY, this.view.gridSize);
        if (this.insertAtEnd) {
            TaskCallback result = new TaskCallback(this.pageIndex, this.pendingList, posX, posY, null, null, this.view.gridHelper);
            EditModePagedView.runLoadTask(this.view, null, result);
            EditModePagedView.finishTask(this.view, result);
        } else if (this.view.layoutDeferred) {
            this.view.deferredLayouts.add(this);
        } else {
            EditModePagedView.loadPagePreviews(this.view, this.pageIndex, this.pendingList, posX, posY);
        }
        // The layout runnable is cleared on all three paths.
        this.widgetView.setLayoutRunnable(null);
    }
}
