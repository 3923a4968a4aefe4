package com.zentavio.launcher;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Host config: Robolectric's own TabHost shadow answers getTabWidget() through the activity, which
 * is null while the drawer's layout inflates. This shadow shadows nothing, so the real TabHost runs.
 */
@Implements(TabHost.class)
public class RealTabHostShadow extends ShadowViewGroup {
}
