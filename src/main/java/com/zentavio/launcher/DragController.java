/*
 * Declares the hooks a drag participant exposes: start, an enabled check, typed coordinate events
 * and cancellation.
 */
package com.zentavio.launcher;

public interface DragController {
   void onDragBegin();

   boolean isDragEnabled();

   boolean onDragEvent(int x, int y, int type);

   void onDragCancel();
}
