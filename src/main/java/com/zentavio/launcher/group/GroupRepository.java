/*
 * Reads and writes drawer groups and their member lists as plain strings in SettingsPrefs.
 * getGroups and saveGroups convert between the categories string and GroupInfo objects four fields
 * at a time, while getMembers and setMembers keep one member list per group tag. The repository is
 * bound to the application context and rebuilt when that context changes.
 */
package com.zentavio.launcher.group;

import android.content.ComponentName;
import android.content.Context;
import android.text.TextUtils;

import com.zentavio.launcher.GroupInfo;
import com.zentavio.launcher.setting.prefs.SettingsPrefs;

import java.util.ArrayList;
import java.util.List;

/**
 * The drawer groups, kept in the settings store: the list is the drawer categories value
 * ("tag;name;state;controllable" per group, which the drawer reads for its tabs) and each
 * group's apps are flattened components, ','-separated, under "pref_drawer_group_" + tag.
 */
public final class GroupRepository {
    static final String KEY_MEMBERS_PREFIX = "pref_drawer_group_";

    private static GroupRepository instance;

    private final Context context;

    private GroupRepository(Context context) {
        this.context = context;
    }

    public static synchronized GroupRepository getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new GroupRepository(context.getApplicationContext());
        }
        return instance;
    }

    public ArrayList<GroupInfo> getGroups() {
        ArrayList<GroupInfo> groups = new ArrayList<GroupInfo>();
        String[] fields = SettingsPrefs.getDrawerCategories(context).split(";");
        // A field count that is not a multiple of four gives no groups at all; for example,
        // "a;Apps;1" is rejected whole rather than read in part.
        if (fields.length % 4 == 0) {
            for (int i = 0; i + 3 < fields.length; i += 4) {
                // For state only "0" maps to 0 and any other text to 1; for controllable only "0"
                // gives false. So "a;Apps;1;0" gives tag a, name Apps, state 1, not controllable.
                groups.add(new GroupInfo(fields[i], fields[i + 1], "0".equals(fields[i + 2]) ? 0 : 1,
                        !"0".equals(fields[i + 3])));
            }
        }
        return groups;
    }

    public void saveGroups(List<GroupInfo> groups) {
        StringBuilder value = new StringBuilder();
        for (GroupInfo group : groups) {
            if (value.length() > 0) {
                value.append(';');
            }
            // A ';' in a name becomes ',' so the name cannot split into extra fields and break the
            // multiple-of-four check on the next read.
            value.append(group.tag).append(';').append(group.name.replace(';', ',')).append(';')
                    .append(group.state == 1 ? '1' : '0').append(';').append(group.controllable ? '1' : '0');
        }
        SettingsPrefs.setDrawerCategories(context, value.toString());
    }

    public ArrayList<ComponentName> getMembers(String tag) {
        ArrayList<ComponentName> members = new ArrayList<ComponentName>();
        for (String flat : SettingsPrefs.getString(context, KEY_MEMBERS_PREFIX + tag).split(",")) {
            // Pieces that do not parse, such as the single empty piece that an unset value splits
            // into, give null and are dropped.
            ComponentName component = ComponentName.unflattenFromString(flat);
            if (component != null) {
                members.add(component);
            }
        }
        return members;
    }

    public void setMembers(String tag, List<ComponentName> members) {
        ArrayList<String> flat = new ArrayList<String>();
        for (ComponentName component : members) {
            flat.add(component.flattenToString());
        }
        // An empty list stores an empty string, which getMembers reads back as no members.
        SettingsPrefs.putString(context, KEY_MEMBERS_PREFIX + tag, TextUtils.join(",", flat));
    }
}
