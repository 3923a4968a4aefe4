/*
 * Receiver side of a drag: whether drops are accepted, drop handling and drag exit.
 */
package com.zentavio.launcher;

import android.view.View;

public interface DropTarget {
   boolean isDropEnabled();

   void onDrop(View view, DragObject data, boolean canceled, boolean edge);

   void onDragExit();
}
