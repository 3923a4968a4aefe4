/*
 * Orders drawer items by title for AppsListView. Each trimmed title whose first character is not a
 * Latin letter is replaced by its pinyin spelling, the collator compares the two names, and equal
 * names fall back to the items' sortKey order.
 */
package com.zentavio.launcher;

import java.text.Collator;
import java.util.Comparator;

import com.zentavio.launcher.util.PinyinUtils;

final class AppTitleComparator implements Comparator {
    final AppsListView owner;
    final Collator collator;

    AppTitleComparator(AppsListView owner, Collator collator) {
        this.owner = owner;
        this.collator = collator;
    }

    @Override
    public final int compare(Object a, Object b) {
        AppItemInfo appA = (AppItemInfo) a;
        AppItemInfo appB = (AppItemInfo) b;

        String nameA = appA.title.toString().trim();
        if (nameA.length() == 0) {
            nameA = "";
        } else {
            String key = nameA.substring(0,1);
            // Only the first character decides: "Zoom 中" is compared as written, while a title
            // that begins with a Chinese character is converted whole.
            if (!key.matches("[a-zA-Z]+")) {
                nameA = PinyinUtils.getInstance().toPinyin(nameA);
            }
        }
        String nameB = appB.title.toString().trim();
        if (nameB.length() == 0) {
            nameB = "";
        } else {
            String key2 = nameB.substring(0,1);
            if (!key2.matches("[a-zA-Z]+")) {
                nameB = PinyinUtils.getInstance().toPinyin(nameB);
            }
        }
        int ret = this.collator.compare(nameA, nameB);
        return (ret == 0) ? ((AppInfo)appA).sortKey.compareTo((
            (AppInfo) appB).sortKey) : ret;
    }
}
