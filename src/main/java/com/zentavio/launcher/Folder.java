package com.zentavio.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * The open folder: a panel over the drag layer with the folder's name (editable) and a grid of its
 * items. A tap on an item goes to the launcher, which starts it; a tap beside the panel closes
 * the folder. Inside a folder an item's cellX holds its row and cellY its column, as
 * LauncherActionReceiver stores them.
 */
public class Folder extends FrameLayout implements FolderListener, View.OnClickListener,
        TextView.OnEditorActionListener {
    /** At most this many columns, and as many rows, so a folder holds 16 items. */
    static final int MAX_COLUMNS = 4;
    static final int MAX_ITEMS = MAX_COLUMNS * MAX_COLUMNS;
    private static final int ANIMATION_DURATION = 200;

    Launcher launcher;
    FolderInfo info;
    FolderIcon folderIcon;
    DragController dragController;
    EditText nameView;
    /** Items dropped in whose drop animation has not settled yet; their views stay hidden. */
    int pendingCount;

    private View panel;
    private GridLayout content;
    private final ArrayList<View> itemViews = new ArrayList<View>();
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF panelRect = new RectF();
    private final float cornerRadius;
    private boolean animating;

    public Folder(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        fillPaint.setColor(getResources().getColor(R.color.folder_fill));
        cornerRadius = getResources().getDimension(R.dimen.folder_corner_radius);
    }

    static Folder create(Launcher launcher) {
        Folder folder = (Folder) LayoutInflater.from(launcher).inflate(R.layout.user_folder, null);
        folder.launcher = launcher;
        return folder;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        panel = findViewById(R.id.folder_panel);
        content = (GridLayout) findViewById(R.id.folder_content);
        nameView = (EditText) findViewById(R.id.folder_name);
        nameView.setOnEditorActionListener(this);
        // Taps on the panel stay there; taps beside it reach this view and close the folder.
        panel.setClickable(true);
        setOnClickListener(this);
    }

    final void setFillPaintColor(int color) {
        fillPaint.setColor(color);
        invalidate();
    }

    final void setDragController(DragController dragController) {
        this.dragController = dragController;
    }

    final void setFolderIcon(FolderIcon folderIcon) {
        this.folderIcon = folderIcon;
    }

    final void bind(FolderInfo folderInfo) {
        if (info != null) {
            info.removeListener(this);
        }
        info = folderInfo;
        itemViews.clear();
        content.removeAllViews();
        for (int i = 0; i < folderInfo.items.size(); i++) {
            addItemView((ShortcutHolder) folderInfo.items.get(i));
        }
        layoutItems(getItemCount());
        nameView.setText(folderInfo.title);
        folderInfo.addListener(this);
    }

    /** The item views in folder order; each is a TextView whose top drawable is the item icon. */
    final ArrayList getItems() {
        return itemViews;
    }

    final int getItemCount() {
        return itemViews.size();
    }

    final boolean isFull() {
        return getItemCount() >= MAX_ITEMS;
    }

    final boolean isAnimating() {
        return animating;
    }

    final boolean isOpen() {
        return getParent() != null;
    }

    /** Hides the dropped item's view until FolderInfo reports that the drop has settled. */
    final void addPendingItem(ShortcutHolder item) {
        pendingCount++;
        View view = findItemView(item);
        if (view != null) {
            view.setVisibility(INVISIBLE);
        }
    }

    /** Makes room for one more item before a drop lands. */
    final void prepareForDrop() {
        layoutItems(Math.min(getItemCount() + 1, MAX_ITEMS));
    }

    final void open() {
        if (isOpen() || animating) {
            return;
        }
        launcher.getDragLayer().addView(this, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setAlpha(0f);
        panel.setScaleX(0.8f);
        panel.setScaleY(0.8f);
        animating = true;
        panel.animate().scaleX(1f).scaleY(1f).setDuration(ANIMATION_DURATION).start();
        animate().alpha(1f).setDuration(ANIMATION_DURATION).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animating = false;
            }
        }).start();
    }

    final void close() {
        if (!isOpen() || animating) {
            return;
        }
        hideKeyboard();
        animating = true;
        animate().alpha(0f).setDuration(ANIMATION_DURATION).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animating = false;
                ((ViewGroup) getParent()).removeView(Folder.this);
            }
        }).start();
    }

    @Override
    public void onClick(View view) {
        if (view == this) {
            close();
        } else {
            // The launcher starts the item's intent, as for a shortcut on the home screen.
            launcher.onClick(view);
            close();
        }
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        if (actionId != EditorInfo.IME_ACTION_DONE) {
            return false;
        }
        String title = nameView.getText().toString();
        if (!title.equals(String.valueOf(info.title))) {
            info.setTitle(title);
            ContentValues values = new ContentValues();
            values.put(FavoritesTable.TITLE, title);
            LauncherModel.updateItem(launcher, values, info);
        }
        hideKeyboard();
        return true;
    }

    @Override
    public void onItemsChanged(ShortcutHolder item, boolean added) {
        if (added) {
            addItemView(item);
            // Stored right after the item before it, so the stored order is the folder order.
            int row = 0;
            int column = 0;
            int index = info.items.indexOf(item);
            if (index > 0) {
                ShortcutHolder previous = info.items.get(index - 1);
                row = previous.cellY + 1 < MAX_COLUMNS ? previous.cellX : previous.cellX + 1;
                column = previous.cellY + 1 < MAX_COLUMNS ? previous.cellY + 1 : 0;
            }
            LauncherModel.addOrMoveItemInDatabase(launcher, item, info.id, 0L, row, column);
        } else {
            View view = findItemView(item);
            itemViews.remove(view);
            content.removeView(view);
        }
        layoutItems(getItemCount());
    }

    @Override
    public void refreshLayout(ShortcutHolder item) {
        View view = findItemView(item);
        if (view instanceof BubbleTextView) {
            ((BubbleTextView) view).applyFromShortcutInfo(item, launcher.iconCache);
        }
    }

    @Override
    public void refreshAfterDrop() {
        pendingCount = 0;
        for (int i = 0; i < itemViews.size(); i++) {
            itemViews.get(i).setVisibility(VISIBLE);
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        nameView.setText(title);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The panel's background is this fill, drawn under it with rounded corners.
        panelRect.set(panel.getLeft(), panel.getTop(), panel.getRight(), panel.getBottom());
        canvas.drawRoundRect(panelRect, cornerRadius, cornerRadius, fillPaint);
    }

    private void addItemView(ShortcutHolder item) {
        BubbleTextView view = (BubbleTextView) LayoutInflater.from(getContext())
                .inflate(R.layout.folder_application, content, false);
        view.applyFromShortcutInfo(item, launcher.iconCache);
        view.setTag(item);
        view.setOnClickListener(this);
        itemViews.add(view);
        content.addView(view);
    }

    private View findItemView(ShortcutHolder item) {
        for (int i = 0; i < itemViews.size(); i++) {
            if (itemViews.get(i).getTag() == item) {
                return itemViews.get(i);
            }
        }
        return null;
    }

    /** The grid gets wider as the folder fills: 2 columns up to 4 items, 3 up to 9, then 4. */
    private static int columnsFor(int count) {
        return count < 5 ? 2 : count < 10 ? 3 : MAX_COLUMNS;
    }

    private void layoutItems(int count) {
        int columns = columnsFor(count);
        // Children keep no row or column spec, so GridLayout places them in order.
        content.setColumnCount(columns);
        content.requestLayout();
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(nameView.getWindowToken(), 0);
        nameView.clearFocus();
    }
}
