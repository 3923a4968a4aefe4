/*
 * Single no-argument hook that is invoked on completion.
 */
package com.zentavio.launcher;

public interface DragLayerCallback {
	public void onComplete();
}
