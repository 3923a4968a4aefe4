package com.zentavio.launcher;

import com.zentavio.launcher.util.PinyinUtils;

import java.text.Collator;
import java.util.Comparator;

/**
 * Orders apps so members of the current group come first, then by title using the default locale's
 * Collator.
 */
final class AppNameComparator implements Comparator {
    final LoadAppsTask task;

    AppNameComparator(LoadAppsTask task) {
        this.task = task;
    }

    @Override
    public int compare(Object object, Object object1) {
        boolean hasFirst = false;
        boolean hasSecond = false;
        int res = 0;
        AppInfo itemInfo = (AppInfo) object;
        AppInfo itemInfo2 = (AppInfo) object1;
        if (itemInfo != null && itemInfo2 != null) {
            Collator cn = Collator.getInstance();
            if (task.activity.selectedComponents != null && task.activity.selectedComponents.isEmpty() == false) {
                if (task.activity.selectedComponents.indexOf(itemInfo.componentName) >= 0) {
                    hasFirst = true;
                }
                if (task.activity.selectedComponents.indexOf(itemInfo2.componentName) >= 0) {
                    hasSecond = true;
                }
            }
            // If only one side is selected, it goes first. If both or neither are selected, titles
            // decide.
            if (hasFirst && !hasSecond) {
                res = -1;
            } else if (!hasSecond || hasFirst) {
                String s2 = itemInfo.title.toString().trim();
                if (s2.length() == 0) {
                    s2 = "";
                } else {
                    // Titles that do not start with an ASCII letter are compared in their pinyin
                    // form.
                    if (!(s2.substring(0, 1).matches("[a-zA-Z]+"))) {
                        s2 = PinyinUtils.getInstance().toPinyin(s2);
                    }
                }

                String s3 = itemInfo2.title.toString().trim();
                if (s3.length() == 0) {
                    s3 = "";
                } else {
                    if (!(s3.substring(0, 1).matches("[a-zA-Z]+"))) {
                        s3 = PinyinUtils.getInstance().toPinyin(s3);
                    }
                }

                res = cn.compare(s2, s3);
                if (res == 0) {
                    // Equal titles fall back to component names, so distinct apps do not compare
                    // as equal.
                    res = itemInfo.componentName.compareTo(itemInfo2.componentName);
                }
            } else {
                return 1;
            }
        }
        // A null on either side compares as equal.
        return res;
    }
}
