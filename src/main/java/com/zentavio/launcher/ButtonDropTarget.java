package com.zentavio.launcher;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A labelled button of the drop-target bar that takes drops while a drag is under way (the
 * "App info" target, for one).
 */
public class ButtonDropTarget extends TextView {
    /** Duration of the hover transition, in ms. */
    protected final int transitionDuration;
    protected Launcher launcher;
    /** Whether this target takes the drag under way. */
    protected boolean active;
    /** Text colour while a drag hovers over the target. */
    protected int hoverColor;

    public ButtonDropTarget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ButtonDropTarget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        transitionDuration = getResources().getInteger(android.R.integer.config_shortAnimTime);
    }

    void setup(Launcher launcher) {
        this.launcher = launcher;
    }

    /** The icon drawn beside the label (the first compound drawable set). */
    protected Drawable getCurrentDrawable() {
        Drawable[] drawables = getCompoundDrawables();
        for (Drawable drawable : drawables) {
            if (drawable != null) {
                return drawable;
            }
        }
        return null;
    }

    /** A drag begins at source with the item; subclasses decide whether they take it. */
    public void onDragStart(DropTarget source, Object info) {
        active = false;
    }

    public void onDragEnd() {
        setSelected(false);
    }

    /** The target shows itself selected while the drag hovers over it. */
    public void onDragEnter(DragObject dragObject) {
        setSelected(true);
    }

    public void onDragExit(DragObject dragObject) {
        setSelected(false);
    }

    /** The item was dropped here; true when the target keeps it (it leaves its old place). */
    public boolean onDrop(DragObject dragObject) {
        return false;
    }
}
