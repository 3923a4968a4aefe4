package com.zentavio.launcher;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;

/** Host config: lets the real TabHost.TabSpec build its indicator (see RealTabHostShadow). */
@Implements(TabHost.TabSpec.class)
public class RealTabSpecShadow {
}
