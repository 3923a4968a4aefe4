/*
 * Callback receiving an icon list preference and its newly chosen value.
 */
package com.zentavio.launcher;

import com.zentavio.launcher.setting.sub.IconListPreference;

public interface IconPreferenceListener {
	public void onValueChanged(IconListPreference preference, String value);
}
