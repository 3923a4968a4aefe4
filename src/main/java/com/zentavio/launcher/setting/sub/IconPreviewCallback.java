package com.zentavio.launcher.setting.sub;

/**
 * Builds the preview shown at the end of an IconListPreference's row (it calls setPreviewView).
 */
public interface IconPreviewCallback {
    boolean updatePreview();
}
