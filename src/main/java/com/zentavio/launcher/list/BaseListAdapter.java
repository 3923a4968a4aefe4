package com.zentavio.launcher.list;

import android.widget.BaseAdapter;
import android.widget.SectionIndexer;

/**
 * Base of the drawer's list adapters: an adapter that is also a section index, and names its
 * sections for headers and section bars.
 */
public abstract class BaseListAdapter extends BaseAdapter implements SectionIndexer {

    /** The label of the section, or null for an index out of range (e.g. -1 for no section). */
    public Object getSectionLabel(int section) {
        Object[] sections = getSections();
        return sections != null && section >= 0 && section < sections.length ? sections[section] : null;
    }
}
