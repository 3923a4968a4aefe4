/*
 * Starts the drag view's move animator; attachAt posts it so the start comes after the view is
 * attached.
 */
package com.zentavio.launcher;

final class DragViewStartRunnable implements Runnable {
	final DragView dragView;
  
	DragViewStartRunnable(DragView dragView) {
		this.dragView = dragView;
	}

	public final void run() {
		this.dragView.animator.start();
	}
}
