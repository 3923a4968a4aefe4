package com.zentavio.launcher;

/**
 * What the drawer's paged view shows: the apps (the "APPS" tab and every category tab) or one of
 * the two widget lists.
 */
public enum TabType {
    Applications,
    Widgets,
    NewWidgets
}
