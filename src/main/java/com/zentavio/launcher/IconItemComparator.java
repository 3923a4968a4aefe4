/*
 * Sorts AppItemInfo entries by title with the default-locale Collator. Titles are trimmed first,
 * so " Maps" sorts the same as "Maps".
 */
package com.zentavio.launcher;

import java.text.Collator;
import java.util.Comparator;

final class IconItemComparator implements Comparator {
    final AppGridPage owner;

    IconItemComparator(AppGridPage owner) {
        this.owner = owner;
    }

    @Override
    public final int compare(Object first, Object second) {
        AppItemInfo bi1 = (AppItemInfo) first;
        AppItemInfo bi2 = (AppItemInfo) second;
        return Collator.getInstance().compare(bi1.title.toString().trim(), bi2.title.toString().trim());
    }
}
