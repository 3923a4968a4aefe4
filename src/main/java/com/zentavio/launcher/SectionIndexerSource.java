package com.zentavio.launcher;

import android.widget.SectionIndexer;

/**
 * A section indexer that also names the section of a list position.
 */
public interface SectionIndexerSource extends SectionIndexer {
    String getSectionTitle(int position);
}
