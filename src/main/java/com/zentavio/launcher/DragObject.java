package com.zentavio.launcher;

/**
 * What a drop target gets about the drag under way: the dragged item, its floating view and where
 * the pointer is.
 */
public class DragObject {
    public int x = -1;
    public int y = -1;
    /** The dragged item (an AppInfo, ShortcutHolder, FolderInfo or ComponentHolder). */
    public Object dragInfo;
    public DragView dragView;
    /** Where the drag began; told when it ends. */
    public DropTarget dragSource;
    /** Run once the drop (and its animation) is done: the drag controller ends the drag. */
    public Runnable onDropComplete;
    /** Cleared by a target after which the drag view goes at once, with no animation. */
    public boolean deferCleanup = true;
    /** Set once the drop has happened. */
    public boolean dragComplete;
}
