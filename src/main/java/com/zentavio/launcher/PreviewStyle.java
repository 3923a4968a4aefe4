package com.zentavio.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * How a folder icon previews its items over the preview background: each style places the first
 * few item icons in the preview area, animates a new item in and flies a dropped item's drag view
 * into its slot. FolderIcon picks the style by the folder-style setting.
 */
abstract class PreviewStyle {
    static final int DROP_DURATION = 400;

    final FolderIcon icon;
    /** Icon width and view width of the item being dropped, for the animation's start size. */
    int itemIconWidth;
    int itemViewWidth;

    private Drawable animatingDrawable;
    private float animationProgress;
    private final Rect bounds = new Rect();
    private final Rect itemRect = new Rect();
    private final Rect savedBounds = new Rect();
    private final ArrayList<Drawable> drawables = new ArrayList<Drawable>();

    PreviewStyle(FolderIcon icon) {
        this.icon = icon;
    }

    /** The folder-style setting value this style stands for. */
    abstract int getStyleId();

    /** How many item icons the preview shows. */
    abstract int getMaxItems();

    /** Places item index of count shown items inside the preview area bounds. */
    abstract void getItemRect(int index, int count, Rect bounds, Rect out);

    /** The drawable behind the items when the folder background setting is 1. */
    int getBackgroundResId() {
        return R.drawable.folder_preview_background;
    }

    final void setItemSizes(int iconWidth, int viewWidth) {
        itemIconWidth = iconWidth;
        itemViewWidth = viewWidth;
    }

    /** The preview image's content area in the folder icon's coordinates. */
    final Rect getPreviewBounds() {
        View preview = icon.previewView;
        // The alternate folder icon shows its items in slots of its own and has no preview image.
        if (preview == null) {
            bounds.setEmpty();
            return bounds;
        }
        bounds.set(preview.getPaddingLeft(), preview.getPaddingTop(),
                preview.getWidth() - preview.getPaddingRight(), preview.getHeight() - preview.getPaddingBottom());
        icon.offsetDescendantRectToMyCoords(preview, bounds);
        return bounds;
    }

    /** Icons of the items in folder order, leaving out items whose drop has not settled. */
    final ArrayList<Drawable> getItemDrawables() {
        drawables.clear();
        ArrayList views = icon.folder.getItems();
        for (int i = 0; i < views.size(); i++) {
            TextView view = (TextView) views.get(i);
            if (!icon.pendingItems.contains(view.getTag())) {
                drawables.add(view.getCompoundDrawables()[1]);
            }
        }
        return drawables;
    }

    void draw(Canvas canvas) {
        Rect area = getPreviewBounds();
        ArrayList<Drawable> items = getItemDrawables();
        int max = getMaxItems();
        // An item animating in takes the slot after the items already shown.
        int count = Math.min(items.size(), animatingDrawable != null ? max - 1 : max);
        int shown = animatingDrawable != null ? count + 1 : count;
        // Drawn from the last to the first, so the first item is on top where items overlap.
        for (int i = count - 1; i >= 0; i--) {
            getItemRect(i, shown, area, itemRect);
            drawItem(canvas, items.get(i), itemRect);
        }
        if (animatingDrawable != null && max > 0) {
            getItemRect(count, shown, area, itemRect);
            int startSize = itemViewWidth > 0 ? itemIconWidth * icon.getWidth() / itemViewWidth : area.width();
            float p = animationProgress;
            int half = (int) ((startSize * (1 - p) + itemRect.width() * p) / 2);
            int centerX = (int) (area.centerX() * (1 - p) + itemRect.centerX() * p);
            int centerY = (int) (area.centerY() * (1 - p) + itemRect.centerY() * p);
            itemRect.set(centerX - half, centerY - half, centerX + half, centerY + half);
            drawItem(canvas, animatingDrawable, itemRect);
        }
    }

    /** Draws an item's drawable into rect and gives the drawable back its own bounds. */
    final void drawItem(Canvas canvas, Drawable drawable, Rect rect) {
        if (drawable == null) {
            return;
        }
        drawable.copyBounds(savedBounds);
        drawable.setBounds(rect);
        drawable.draw(canvas);
        drawable.setBounds(savedBounds);
    }

    /** Moves the drawable from the preview's middle into the next free slot, then runs onEnd. */
    void animateIn(Drawable drawable, int duration, final Runnable onEnd) {
        animatingDrawable = drawable;
        animationProgress = 0f;
        icon.forceDraw = true;
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                animationProgress = (Float) animation.getAnimatedValue();
                icon.invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animatingDrawable = null;
                onEnd.run();
            }
        });
        animator.start();
    }

    /**
     * Flies the drag view from its bounds in the drag layer into the slot of item index inside
     * target (the folder icon in the drag layer, at the given scale), then removes it and runs
     * onComplete. An item past the last slot fades out over the preview's middle.
     */
    void animateDropInto(DragLayer dragLayer, final DragView dragView, Rect from, Rect target, float scale,
                         int index, final Runnable onComplete) {
        Rect area = getPreviewBounds();
        int max = getMaxItems();
        boolean hasSlot = index < max;
        if (hasSlot) {
            getItemRect(index, index + 1, area, itemRect);
        } else {
            itemRect.set(area);
        }
        float centerX = target.left + itemRect.exactCenterX() * scale;
        float centerY = target.top + itemRect.exactCenterY() * scale;
        float size = (hasSlot ? itemRect.width() : area.width() / 2f) * scale;
        float endScale = from.width() > 0 ? dragView.getScaleX() * size / from.width() : dragView.getScaleX();
        dragView.animate()
                .translationXBy(centerX - from.exactCenterX())
                .translationYBy(centerY - from.exactCenterY())
                .scaleX(endScale).scaleY(endScale)
                .alpha(hasSlot ? 1f : 0f)
                .setDuration(DROP_DURATION)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        dragView.detach();
                        if (onComplete != null) {
                            onComplete.run();
                        }
                    }
                }).start();
        dragLayer.invalidate();
    }

    /** Square of side size centred on cx, cy. */
    static void square(Rect out, int cx, int cy, int size) {
        out.set(cx - size / 2, cy - size / 2, cx - size / 2 + size, cy - size / 2 + size);
    }
}
