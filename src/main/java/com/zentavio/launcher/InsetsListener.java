package com.zentavio.launcher;

import android.graphics.Rect;

/**
 * A view that places its content inside the system window insets (status and navigation bars).
 */
public interface InsetsListener {
    void applyInsets(Rect insets);
}
