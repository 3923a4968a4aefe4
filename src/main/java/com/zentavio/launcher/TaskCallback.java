package com.zentavio.launcher;

import android.graphics.Bitmap;

import java.util.ArrayList;

/**
 * The data of one page load in the edit mode: the page, its widget items, the largest preview
 * size, the two runners of the load and the previews made for the items.
 */
final class TaskCallback {
    final int page;
    final ArrayList items;
    final int maxWidth;
    final int maxHeight;
    final TaskRunner loadRunner;
    final TaskRunner doneRunner;
    final GridHelper gridHelper;
    final ArrayList<Bitmap> previews = new ArrayList<Bitmap>();

    TaskCallback(int page, ArrayList items, int maxWidth, int maxHeight, TaskRunner loadRunner,
                 TaskRunner doneRunner, GridHelper gridHelper) {
        this.page = page;
        this.items = items;
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
        this.loadRunner = loadRunner;
        this.doneRunner = doneRunner;
        this.gridHelper = gridHelper;
    }

    /** Ends the load; a cancelled load's previews were never shown and are freed. */
    void finish(boolean cancelled) {
        if (cancelled) {
            for (int i = 0; i < previews.size(); i++) {
                if (previews.get(i) != null) {
                    previews.get(i).recycle();
                }
            }
        }
        previews.clear();
    }
}
