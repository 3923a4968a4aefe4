/*
 * Orders apps for the group member picker. Apps whose component is in the activity's
 * selectedComponents come first, then each block is sorted by title with a Collator. A title that
 * does not start with an ASCII letter is compared by its PinyinUtils form. Equal titles fall back
 * to the component name, so the order is total.
 */
package com.zentavio.launcher;

import com.zentavio.launcher.util.PinyinUtils;

import java.text.Collator;
import java.util.Comparator;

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
        // If either app is null, the result stays 0 and the two are treated as equal.
        if (itemInfo != null && itemInfo2 != null) {
            // Collator.getInstance uses the collation rules of the default locale.
            Collator collator = Collator.getInstance();
            if (task.activity.selectedComponents != null && task.activity.selectedComponents.isEmpty() == false) {
                if (task.activity.selectedComponents.indexOf(itemInfo.componentName) >= 0) {
                    hasFirst = true;
                }
                if (task.activity.selectedComponents.indexOf(itemInfo2.componentName) >= 0) {
                    hasSecond = true;
                }
            }
            if (hasFirst && !hasSecond) {
                res = -1;
            } else if (!hasSecond || hasFirst) {
                String firstName = itemInfo.title.toString().trim();
                if (firstName.length() == 0) {
                    firstName = "";
                } else {
                    // Only the first character is tested, so a title like "3D Maps" is converted
                    // while "Maps" is compared as it is.
                    if (!(firstName.substring(0, 1).matches("[a-zA-Z]+"))) {
                        firstName = PinyinUtils.getInstance().toPinyin(firstName);
                    }
                }

                String secondName = itemInfo2.title.toString().trim();
                if (secondName.length() == 0) {
                    secondName = "";
                } else {
                    if (!(secondName.substring(0, 1).matches("[a-zA-Z]+"))) {
                        secondName = PinyinUtils.getInstance().toPinyin(secondName);
                    }
                }

                res = collator.compare(firstName, secondName);
                if (res == 0) {
                    // ComponentName.compareTo breaks the tie, so two apps with the same title keep
                    // a fixed order.
                    res = itemInfo.componentName.compareTo(itemInfo2.componentName);
                }
            } else {
                return 1;
            }
        }
        return res;
    }
}
