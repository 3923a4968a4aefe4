package com.zentavio.launcher;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * Runs a drag: a floating DragView follows the finger over the drag layer, the button targets and
 * the workspace are told as it passes over them, and the drop goes to the one under the finger.
 * A drop that nobody takes flies back to where the item came from. Touches during the drop
 * animation reach the views again; a new drag waits until it has ended.
 */
public class LauncherDragController implements DragController {
    private final Launcher launcher;
    private final ArrayList<ButtonDropTarget> buttonTargets = new ArrayList<ButtonDropTarget>();
    private DragObject dragObject;
    private View originView;
    private ButtonDropTarget hoverTarget;
    private final Rect tmpRect = new Rect();
    private final int[] tmpXY = new int[2];

    LauncherDragController(Launcher launcher) {
        this.launcher = launcher;
    }

    void addDropTarget(ButtonDropTarget target) {
        buttonTargets.add(target);
        target.setup(launcher);
    }

    /** Whether a finger drags an item; its drop may still be animating after it is lifted. */
    boolean isDragging() {
        return dragObject != null && !dragObject.dragComplete;
    }

    /**
     * Starts dragging the view's image with the item it stands for; source is told how the drag
     * ended. The view is hidden while its image is dragged.
     */
    boolean startDrag(View view, Object dragInfo, DropTarget source) {
        if (dragObject != null || !isDragEnabled() || view.getWidth() == 0 || view.getHeight() == 0) {
            return false;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        DragLayer dragLayer = launcher.getDragLayer();
        tmpXY[0] = 0;
        tmpXY[1] = 0;
        dragLayer.getDescendantCoordRelativeToSelf(view, tmpXY);
        final DragView dragView = new DragView(launcher, bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), 1.0f);
        dragObject = new DragObject();
        dragObject.dragInfo = dragInfo;
        dragObject.dragView = dragView;
        dragObject.dragSource = source;
        dragObject.onDropComplete = new Runnable() {
            @Override
            public void run() {
                onDropAnimationEnd(dragView);
            }
        };
        dragObject.x = tmpXY[0] + view.getWidth() / 2;
        dragObject.y = tmpXY[1] + view.getHeight() / 2;
        originView = view;
        dragView.attachAt(tmpXY[0], tmpXY[1]);
        dragView.setTouchOffset(new android.graphics.Point(view.getWidth() / 2, view.getHeight() / 2));
        view.setVisibility(View.INVISIBLE);
        // The drag layer takes the rest of the gesture; the views around it (the sidebar) keep out of it.
        dragLayer.requestDisallowInterceptTouchEvent(false);
        dragLayer.getParent().requestDisallowInterceptTouchEvent(true);
        // The drag leaves its source: the drawer closes so the item can go on the home screen.
        source.onDragExit();
        onDragBegin();
        return true;
    }

    @Override
    public void onDragBegin() {
        for (ButtonDropTarget target : buttonTargets) {
            target.onDragStart(dragObject.dragSource, dragObject.dragInfo);
        }
        launcher.workspace.onDragStart(dragObject);
    }

    /** No drags while the kid zone holds the home screen. */
    @Override
    public boolean isDragEnabled() {
        return !launcher.kidZoneActive;
    }

    /** A touch of the drag layer while dragging: MotionEvent's move, up and cancel actions. */
    @Override
    public boolean onDragEvent(int x, int y, int type) {
        if (!isDragging()) {
            return false;
        }
        switch (type) {
            case MotionEvent.ACTION_MOVE:
                moveTo(x, y);
                break;
            case MotionEvent.ACTION_UP:
                moveTo(x, y);
                drop();
                break;
            case MotionEvent.ACTION_CANCEL:
                onDragCancel();
                break;
            default:
                break;
        }
        return true;
    }

    private void moveTo(int x, int y) {
        dragObject.x = x;
        dragObject.y = y;
        android.graphics.Point offset = dragObject.dragView.getTouchOffset();
        dragObject.dragView.updatePosition(x - offset.x, y - offset.y);
        ButtonDropTarget target = findButtonTarget(x, y);
        if (target != hoverTarget) {
            if (hoverTarget != null) {
                hoverTarget.onDragExit(dragObject);
            } else {
                launcher.workspace.onDragExit();
            }
            hoverTarget = target;
            if (target != null) {
                target.onDragEnter(dragObject);
            }
        }
        if (hoverTarget == null) {
            launcher.workspace.onDragOver(dragObject);
        }
    }

    private ButtonDropTarget findButtonTarget(int x, int y) {
        for (ButtonDropTarget target : buttonTargets) {
            if (target.isShown() && target.active) {
                launcher.getDragLayer().getDescendantScale(target, tmpRect);
                if (tmpRect.contains(x, y)) {
                    return target;
                }
            }
        }
        return null;
    }

    private void drop() {
        DragObject drag = dragObject;
        View targetView = null;
        boolean accepted;
        drag.dragComplete = true;
        if (hoverTarget != null) {
            accepted = hoverTarget.onDrop(drag);
            hoverTarget.onDragExit(drag);
            targetView = hoverTarget;
        } else {
            accepted = launcher.workspace.isDropEnabled() && launcher.workspace.acceptDrop(drag);
            if (accepted) {
                targetView = launcher.workspace;
            }
        }
        endDrag(targetView, accepted);
    }

    @Override
    public void onDragCancel() {
        if (isDragging()) {
            if (hoverTarget != null) {
                hoverTarget.onDragExit(dragObject);
            }
            endDrag(null, false);
        }
    }

    /**
     * Flies the drag view to the item's new place (accepted) or back to where it came from; a
     * drag from the drawer, which has closed, fades out where it is. A drop into a folder icon is
     * animated by the icon, which runs onDropComplete.
     */
    private void endDrag(View targetView, boolean accepted) {
        DragObject drag = dragObject;
        drag.dragComplete = true;
        hoverTarget = null;
        launcher.workspace.onDragExit();
        for (ButtonDropTarget target : buttonTargets) {
            target.onDragEnd();
            ((View) target.getParent()).setVisibility(View.GONE);
        }
        drag.dragSource.onDrop(targetView, drag, !accepted, false);
        View destination = accepted ? launcher.workspace.getDroppedView() : originView;
        if (!drag.deferCleanup) {
            onDropAnimationEnd(drag.dragView);
        } else if (!(destination instanceof FolderIcon)) {
            boolean fade = !accepted && drag.dragSource != launcher.workspace;
            tmpXY[0] = 0;
            tmpXY[1] = 0;
            launcher.getDragLayer().getDescendantCoordRelativeToSelf(fade ? drag.dragView : destination, tmpXY);
            launcher.getDragLayer().animateViewIntoPosition(drag.dragView, tmpXY[0], tmpXY[1], null,
                    fade ? DragLayer.ANIMATION_END_FADE_OUT : DragLayer.ANIMATION_END_DISAPPEAR);
        }
    }

    /** The drop has settled: the drag view goes and the item's view shows again in its place. */
    void onDropAnimationEnd(DragView dragView) {
        dragView.detach();
        if (originView != null) {
            originView.setVisibility(View.VISIBLE);
        }
        View dropped = launcher.workspace.getDroppedView();
        if (dropped != null) {
            dropped.setVisibility(View.VISIBLE);
        }
        originView = null;
        dragObject = null;
    }
}
