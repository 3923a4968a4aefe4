/*
 * Pages are CellLayout children laid out at i times the width, and the scroll x picks the one on
 * screen. Touch interception claims a swipe past the slop; onTouchEvent drags the scroll, and on
 * release snapToPage picks a page by position and fling velocity while the Scroller animates
 * through computeScroll. Each scroll change reapplies TransitionEffect. During a drag, layoutUnder
 * maps the point to a cell of the hotseat or current page, and acceptDrop hands the item to a
 * folder or moves or binds its view and stores the position. setup must come before any call that
 * reads launcher.
 */
package com.zentavio.launcher;

import android.content.ComponentName;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.zentavio.launcher.setting.prefs.SettingsPrefs;

import java.util.ArrayList;

/**
 * The home screen's pages, side by side, one CellLayout each; a horizontal swipe moves to the next
 * page. It is also where dragged items land.
 */
public class Workspace extends ViewGroup implements DropTarget {
    /**
     * Page used by resetToPage(-1) and by removeAllPages.
     */
    private static final int DEFAULT_PAGE = 0;
    /**
     * Length in milliseconds of an animated snap passed to Scroller.startScroll.
     */
    private static final int SNAP_DURATION = 350;
    /**
     * In pixels per second, since onTouchEvent computes velocity over 1000 ms; a faster release
     * turns one page whatever the position.
     */
    private static final int FLING_VELOCITY = 500;

    private Launcher launcher;
    private HotseatPageIndicator pageIndicator;
    /**
     * snapToPage keeps this in 0 to page count - 1, and at 0 when there are no pages.
     */
    private int currentPage = DEFAULT_PAGE;
    private final Scroller scroller;
    private final int touchSlop;
    /**
     * In onInterceptTouchEvent this is the down position; onTouchEvent moves it to each event's x,
     * so each move scrolls by the change since the last event.
     */
    private float downX;
    /**
     * What onInterceptTouchEvent returns: true takes the gesture from the page's children. Only up
     * or cancel in onTouchEvent, or the next down, resets it.
     */
    private boolean scrolling;
    /**
     * Created on the first touch event and recycled on up or cancel.
     */
    private VelocityTracker velocityTracker;
    /** The page-change effect kept while pages scroll ("cube-in", "cube-out", "zoom-out"), or null. */
    String transitionEffect;
    /**
     * Scratch arrays reused on each drag event: tmpCell receives the cell from layoutUnder, tmpXY
     * a layout's origin in drag-layer coordinates.
     */
    private final int[] tmpCell = new int[2];
    private final int[] tmpXY = new int[2];
    /**
     * Cleared when a drag starts and when a drop is canceled, set by acceptDrop.
     */
    private View droppedView;
    /**
     * The folder icon showing the dragged item, cleared by onDragExit.
     */
    private FolderIcon dragOverFolder;

    public Workspace(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Needed before addPage, the drag calls and the label methods, which all read launcher.
     */
    void setup(Launcher launcher) {
        this.launcher = launcher;
    }

    void setPageIndicator(HotseatPageIndicator indicator) {
        pageIndicator = indicator;
    }

    void addPage() {
        CellLayout page = new CellLayout(getContext());
        page.setGridSize(launcher.grid.numColumns, launcher.grid.numRows);
        page.setOnLongClickListener(launcher);
        addView(page);
    }

    void removeAllPages() {
        removeAllViews();
        // The scroll x is left where it was until the next snap or changed layout moves it.
        currentPage = DEFAULT_PAGE;
    }

    int getCurrentPage() {
        return currentPage;
    }

    CellLayout getPage(int index) {
        // The cast holds because addPage only adds CellLayout pages.
        return (CellLayout) getChildAt(index);
    }

    /** One marker per page, the current one active. */
    void updatePageIndicator() {
        if (pageIndicator == null) {
            return;
        }
        // Markers are rebuilt from scratch each call, so the count always follows the page count.
        pageIndicator.removeAllMarkers(false);
        ArrayList<ListItemSpec> specs = new ArrayList<ListItemSpec>();
        for (int i = 0; i < getChildCount(); i++) {
            specs.add(new ListItemSpec(R.drawable.page_indicator_selected, R.drawable.page_indicator_unselected));
        }
        pageIndicator.addMarkers(specs, false);
        pageIndicator.setCurrentPage(currentPage);
    }

    /** Goes to the page (-1: the default page), scrolling there when animated. */
    void resetToPage(int page, boolean animate) {
        // resetToPage(-1, false) jumps straight to page 0.
        snapToPage(page < 0 ? DEFAULT_PAGE : page, animate);
    }

    void snapToPage(int page, boolean animate) {
        // Clamps to the pages there are: with 3 pages, 5 becomes 2 and -2 becomes 0; with none,
        // min gives -1 and max lifts it to 0.
        page = Math.max(0, Math.min(getChildCount() - 1, page));
        currentPage = Math.max(page, 0);
        // Matches onLayout, which puts page i at x = i times width. Before layout the width is 0,
        // so the target is 0 until onLayout scrolls to the page.
        int target = currentPage * getWidth();
        // Stops a running snap so the new one starts from the current scroll.
        scroller.forceFinished(true);
        if (animate) {
            // Scrolls by the distance left: at scroll x 300, width 1080, page 1, dx is 780.
            scroller.startScroll(getScrollX(), 0, target - getScrollX(), 0, SNAP_DURATION);
            postInvalidateOnAnimation();
        } else {
            scrollTo(target, 0);
        }
        if (pageIndicator != null) {
            pageIndicator.setCurrentPage(currentPage);
        }
    }

    @Override
    public void computeScroll() {
        // True while the snap runs; each frame scrolls one step and asks for another frame until
        // the Scroller is done.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidateOnAnimation();
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Runs on every step of a drag or snap, so the effect follows the finger and the
        // animation.
        TransitionEffect.transformPages(this);
    }

    /** The shortcut view of the stored item with this id, or null. */
    BubbleTextView findShortcutById(long id) {
        // Only pages are searched, not the hotseat; the match is on the tag's stored id.
        for (int i = 0; i < getChildCount(); i++) {
            ViewGroup items = getPage(i).getItems();
            for (int j = 0; j < items.getChildCount(); j++) {
                View child = items.getChildAt(j);
                if (child instanceof BubbleTextView && child.getTag() instanceof AppItemInfo
                        && ((AppItemInfo) child.getTag()).id == id) {
                    return (BubbleTextView) child;
                }
            }
        }
        return null;
    }

    /** Removes (and forgets) the shortcuts that start one of the components. */
    void removeItemsByComponent(ArrayList<ComponentName> components, Context context) {
        for (int i = 0; i < getChildCount(); i++) {
            ViewGroup items = getPage(i).getItems();
            // Walks backwards because removeViewAt shifts the later children down. Each match is
            // deleted from the database before its view goes. Only pages are searched.
            for (int j = items.getChildCount() - 1; j >= 0; j--) {
                Object tag = items.getChildAt(j).getTag();
                if (tag instanceof ShortcutHolder && ((ShortcutHolder) tag).intent != null
                        && components.contains(((ShortcutHolder) tag).intent.getComponent())) {
                    LauncherModel.deleteItemFromDatabase(context, (ShortcutHolder) tag);
                    items.removeViewAt(j);
                }
            }
        }
    }

    /** Shortcuts of apps take their apps' current titles and icons. */
    void refreshShortcuts(IconCache iconCache) {
        for (BubbleTextView view : shortcutViews()) {
            refreshShortcut(view, iconCache);
        }
    }

    /** A shortcut of an app takes its app's current title and icon (on a page or in the hotseat). */
    static void refreshShortcut(BubbleTextView view, IconCache iconCache) {
        // Callers must pass a view tagged with a ShortcutHolder; shortcutViews only returns such
        // views.
        ShortcutHolder item = (ShortcutHolder) view.getTag();
        // Only application items with an intent take the icon cache's title and icon; other
        // shortcuts keep theirs but are still reapplied below.
        if (item.intent != null && item.itemType == AppItemInfo.ITEM_TYPE_APPLICATION) {
            item.title = iconCache.getTitle(item.intent.getComponent());
            item.setIcon(iconCache.getIcon(item.intent.getComponent()));
        }
        view.applyFromShortcutInfo(item, iconCache);
    }

    /** The shortcuts and folder icons of the pages and the hotseat show the desktop label settings. */
    void applyDesktopLabels() {
        // The loop runs one past the page count, and that last index stands for the hotseat: with
        // 3 pages, i = 0, 1, 2 are pages and 3 is the hotseat.
        for (int i = 0; i <= getChildCount(); i++) {
            ViewGroup items = (i < getChildCount() ? getPage(i) : launcher.hotseat).getItems();
            for (int j = 0; j < items.getChildCount(); j++) {
                applyDesktopLabel(items.getChildAt(j));
            }
        }
    }

    /** A shortcut's or folder icon's title takes the label colour and size set in Icons & labels, or is hidden. */
    void applyDesktopLabel(View item) {
        // A folder icon's label is its titleView, a shortcut is its own label, and any other view
        // is skipped.
        BubbleTextView label = item instanceof FolderIcon ? ((FolderIcon) item).titleView
                : item instanceof BubbleTextView ? (BubbleTextView) item : null;
        if (label == null) {
            return;
        }
        boolean hidden = SettingsPrefs.isDesktopLabelHidden(launcher);
        label.setTextColor(SettingsPrefs.getDesktopLabelColor(launcher));
        // Size in sp is the device profile's icon text size times the scale setting, e.g. 12 times
        // 1.25 gives 15 sp.
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP,
                launcher.grid.getDeviceProfile().iconTextSize * SettingsPrefs.getDesktopLabelScale(launcher));
        // A shortcut hides only its label through setLabelVisible and keeps its icon; a folder's
        // title goes INVISIBLE, so it still takes its space.
        if (label == item) {
            label.setLabelVisible(!hidden);
        } else {
            label.setVisibility(hidden ? INVISIBLE : VISIBLE);
        }
    }

    void setTextColor(int color) {
        // Reaches the shortcuts on pages only, not the hotseat or folder icons.
        for (BubbleTextView view : shortcutViews()) {
            view.setTextColor(color);
        }
    }

    /** Shows the count on the shortcuts that start the component. */
    void setBadge(ComponentName component, int count) {
        // component must not be null, since equals is called on it. Only shortcuts on pages get
        // the count.
        for (BubbleTextView view : shortcutViews()) {
            ShortcutHolder item = (ShortcutHolder) view.getTag();
            if (item.intent != null && component.equals(item.intent.getComponent())) {
                view.setBadgeCount(count);
            }
        }
    }

    /**
     * Returns a fresh list of the pages' BubbleTextViews tagged with a ShortcutHolder; hotseat
     * items are not included.
     */
    private ArrayList<BubbleTextView> shortcutViews() {
        ArrayList<BubbleTextView> views = new ArrayList<BubbleTextView>();
        for (int i = 0; i < getChildCount(); i++) {
            ViewGroup items = getPage(i).getItems();
            for (int j = 0; j < items.getChildCount(); j++) {
                View child = items.getChildAt(j);
                if (child instanceof BubbleTextView && child.getTag() instanceof ShortcutHolder) {
                    views.add((BubbleTextView) child);
                }
            }
        }
        return views;
    }

    // Dragging

    /** Starts dragging an item view of a page or of the hotseat. */
    boolean startDrag(View view) {
        droppedView = null;
        // The workspace is the drag source, so the DragController reports the outcome back through
        // onDrop.
        return launcher.getDragController().startDrag(view, view.getTag(), this);
    }

    void onDragStart(DragObject dragObject) {
        droppedView = null;
    }

    /** While dragging over a folder icon that would take the item, the icon shows it. */
    void onDragOver(DragObject dragObject) {
        CellLayout layout = layoutUnder(dragObject.x, dragObject.y, tmpCell);
        // No folder is found when the point is over no cell layout or the cell is empty.
        View child = layout == null ? null : layout.getChildAt(tmpCell[0], tmpCell[1]);
        FolderIcon folder = child instanceof FolderIcon && ((FolderIcon) child).acceptDrop(dragObject.dragInfo)
                ? (FolderIcon) child : null;
        // On moving onto another folder or off one, the old folder is told the drag left, through
        // onDragExit, before the new one is remembered.
        if (folder != dragOverFolder) {
            onDragExit();
            dragOverFolder = folder;
        }
        if (folder != null) {
            // Called on each drag move, so the folder updates as the item moves over it.
            folder.onDragOver(dragObject.dragInfo);
        }
    }

    /** The cell layout (a page or the hotseat) under a drag-layer point, with the cell. */
    private CellLayout layoutUnder(int x, int y, int[] cell) {
        // The hotseat is checked first, so it wins where it overlaps the page. Only the current
        // page is considered, and a null or hidden layout is skipped.
        CellLayout[] layouts = {launcher.hotseat, getPage(currentPage)};
        for (CellLayout layout : layouts) {
            if (layout == null || !layout.isShown()) {
                continue;
            }
            // Starts at 0,0 so the mapping yields the layout's top-left corner in drag-layer
            // coordinates.
            tmpXY[0] = 0;
            tmpXY[1] = 0;
            launcher.getDragLayer().getDescendantCoordRelativeToSelf(layout, tmpXY);
            int localX = x - tmpXY[0];
            int localY = y - tmpXY[1];
            // The bounds are half-open: x equal to the width falls outside.
            if (localX >= 0 && localY >= 0 && localX < layout.getWidth() && localY < layout.getHeight()) {
                layout.pointToCell(localX, localY, cell);
                return layout;
            }
        }
        return null;
    }

    /**
     * Places the dropped item in the cell under the finger (or into the folder icon there) and
     * stores its position; false when the cell is taken.
     */
    boolean acceptDrop(DragObject dragObject) {
        CellLayout layout = layoutUnder(dragObject.x, dragObject.y, tmpCell);
        // Only AppItemInfo items can be placed.
        if (layout == null || !(dragObject.dragInfo instanceof AppItemInfo)) {
            return false;
        }
        AppItemInfo info = (AppItemInfo) dragObject.dragInfo;
        View child = layout.getChildAt(tmpCell[0], tmpCell[1]);
        // The old view is removed before the folder takes the item, so the item is not shown
        // twice.
        if (child instanceof FolderIcon && ((FolderIcon) child).acceptDrop(info)) {
            // The folder stores the item as it takes it.
            removeItemView(info);
            ((FolderIcon) child).onDrop(this, dragObject, false, false);
            droppedView = child;
            return true;
        }
        // The item's current view when it is moved within the pages or hotseat; null for an item
        // arriving from elsewhere.
        View ownView = findItemView(info);
        // Passing ownView keeps the item's own old cells from counting as taken, so a small move
        // that overlaps its old place still fits.
        if (!layout.isRegionVacant(tmpCell[0], tmpCell[1], info.spanX, info.spanY, ownView)) {
            return false;
        }
        AppItemInfo item = info instanceof AppInfo ? ((AppInfo) info).toShortcut() : info;
        long container = layout == launcher.hotseat ? AppItemInfo.CONTAINER_HOTSEAT : AppItemInfo.CONTAINER_DESKTOP;
        // In the hotseat the screen number is the cell's x; on the desktop it is the current page.
        long screen = layout == launcher.hotseat ? tmpCell[0] : currentPage;
        // The old view comes off its parent before the database update and re-add, so a move
        // between layouts leaves no duplicate.
        removeItemView(info);
        LauncherModel.addOrMoveItemInDatabase(launcher, item, container, screen, tmpCell[0], tmpCell[1]);
        if (ownView != null) {
            ownView.setLayoutParams(new CellLayout.LayoutParams(item.cellX, item.cellY, item.spanX, item.spanY));
            // The moved view is re-added with layout params built from the item's cell and span
            // fields.
            layout.addViewToCellLayout(ownView, -1, ownView.getId(), (CellLayout.LayoutParams) ownView.getLayoutParams(), true);
            droppedView = ownView;
        } else {
            // An item with no view yet, such as an AppInfo turned into a shortcut, gets one
            // through bindItem and is found at the drop cell.
            launcher.bindItem(item);
            droppedView = layout.getChildAt(tmpCell[0], tmpCell[1]);
        }
        if (droppedView != null) {
            // The placed view stays invisible; getDroppedView hands it on.
            droppedView.setVisibility(INVISIBLE);
        }
        return true;
    }

    /** The view the last accepted drop put in place. */
    View getDroppedView() {
        return droppedView;
    }

    private View findItemView(Object info) {
        // Pages first, then the hotseat in the last slot.
        CellLayout[] layouts = new CellLayout[getChildCount() + 1];
        for (int i = 0; i < getChildCount(); i++) {
            layouts[i] = getPage(i);
        }
        layouts[getChildCount()] = launcher.hotseat;
        for (CellLayout layout : layouts) {
            ViewGroup items = layout.getItems();
            for (int j = 0; j < items.getChildCount(); j++) {
                // Matches on the same tag object, not on equals.
                if (items.getChildAt(j).getTag() == info) {
                    return items.getChildAt(j);
                }
            }
        }
        return null;
    }

    private void removeItemView(Object info) {
        View view = findItemView(info);
        if (view != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    @Override
    public boolean isDropEnabled() {
        // Drops are taken only in the workspace state or the spring-loaded apps state.
        return launcher.currentState == Launcher.STATE_WORKSPACE
                || launcher.currentState == Launcher.STATE_APPS_CUSTOMIZE_SPRING_LOADED;
    }

    /** A drag that began here ended; canceled when no target took it (the item stays put). */
    @Override
    public void onDrop(View target, DragObject data, boolean canceled, boolean edge) {
        // A canceled drag placed no view, so there is none to report.
        if (canceled) {
            droppedView = null;
        }
    }

    @Override
    public void onDragExit() {
        if (dragOverFolder != null) {
            dragOverFolder.onDragExit();
            // Forgotten so the next onDragOver starts with no folder.
            dragOverFolder = null;
        }
    }

    /** Drag mode is over: any highlight goes. */
    void exitDragMode() {
        onDragExit();
    }

    // Paging by touch

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                // A touch that lands while a snap is still animating is claimed at once, so the
                // children never see it.
                scrolling = !scroller.isFinished();
                // After the first page a rightward swipe turns the page: the sidebar keeps out of it.
                if (currentPage > 0) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Past the touch slop the gesture counts as a page swipe.
                if (Math.abs(ev.getX() - downX) > touchSlop) {
                    scrolling = true;
                }
                break;
            default:
                break;
        }
        // True routes the rest of the gesture to onTouchEvent.
        return scrolling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                // A finger on the screen stops a running snap where it is.
                scroller.forceFinished(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                // dx is positive when the finger moves left, scrolling toward later pages.
                float dx = downX - ev.getX();
                downX = ev.getX();
                int max = Math.max(0, (getChildCount() - 1) * getWidth());
                // Clamped to 0 through (pages - 1) times width: with 3 pages 1080 wide, 0 to 2160.
                scrollTo(Math.max(0, Math.min(max, getScrollX() + (int) dx)), 0);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000);
                float velocity = velocityTracker.getXVelocity();
                // Nearest page by centre: scroll 1700 at width 1080 gives (1700 + 540) / 1080 = 2,
                // scroll 1600 gives 1.
                int page = getWidth() > 0 ? (getScrollX() + getWidth() / 2) / getWidth() : currentPage;
                // A fast rightward fling goes back a page unless the position already chose an
                // earlier one: on page 1 at scroll 1200, position picks 1 and the fling makes it
                // 0. snapToPage clamps -1 or one past the end.
                if (velocity > FLING_VELOCITY && page >= currentPage) {
                    page = currentPage - 1;
                } else if (velocity < -FLING_VELOCITY && page <= currentPage) {
                    page = currentPage + 1;
                }
                snapToPage(page, true);
                // Released at the end of each gesture; the next touch obtains a new one.
                velocityTracker.recycle();
                velocityTracker = null;
                scrolling = false;
                return true;
            default:
                // Every other action is consumed too.
                return true;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            // Every page is measured at exactly the workspace's size; the parent's measure modes
            // are ignored.
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        for (int i = 0; i < getChildCount(); i++) {
            // Page i spans x from i times width to (i + 1) times width.
            getChildAt(i).layout(i * width, 0, (i + 1) * width, b - t);
        }
        // After a size change the scroll jumps to the current page at the new width, unless a snap
        // is running.
        if (changed && scroller.isFinished()) {
            scrollTo(currentPage * width, 0);
        }
    }
}
