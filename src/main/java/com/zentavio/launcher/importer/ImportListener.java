package com.zentavio.launcher.importer;

/**
 * Told when a theme import has finished successfully.
 */
public interface ImportListener {
    void onImportFinished();
}
