/*
 * Shows a launcher folder as a view with a title and a preview, and takes items dropped onto it.
 * Each factory inflates a layout, styles the title from the device profile, sizes the preview from
 * the icon size and the container scale, reads the per-folder flags from settings, and creates and
 * binds a Folder before it registers the icon as a listener on the FolderInfo. During a drag,
 * onDragOver shows a selection or drop indicator on the surrounding CellLayout, and onDrop adds
 * the holder to the info and animates it through the current PreviewStyle. Drawing and animation
 * go through a PreviewStyle that is built lazily from the folder style setting, while other item
 * types refill up to four preview image slots.
 */
package com.zentavio.launcher;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

import com.zentavio.launcher.setting.prefs.SettingsPrefs;
import com.zentavio.launcher.util.AppInstallUtil;
import com.zentavio.launcher.util.BitmapLoader;

public class FolderIcon extends LinearLayout implements DropTarget, FolderListener {
	/**
	 * Shared by every icon; onSaveInstanceState sets it back to true.
	 */
	static boolean needsRefresh = true;

	ImageView previewView;
	BubbleTextView titleView;
	private Launcher launcher;
	Folder folder;
	FolderInfo info;

	/**
	 * Intrinsic size of the reference preview drawable, shared across instances and filled the
	 * first time getPreviewBackground decodes a theme file; it is the target size for that
	 * decoding.
	 */
	private static int previewWidth;

	private static int previewHeight;

	/**
	 * Set by createFromInfo, createForInfo, createAlternate and bindInfo; createEmpty leaves it
	 * null.
	 */
	SelectionHelper selectionHelper = null;
	private int pendingIndex = -1;
	/**
	 * When true, dispatchDraw refreshes the preview slots of a non-folder item type even while the
	 * folder holds no items.
	 */
	boolean forceDraw = false;
	private FolderWatcher layoutWatcher = new FolderWatcher(this);
	private FolderWatcher dropWatcher = new FolderWatcher(this);
	/**
	 * Holds holders that dispatchDropAnimation registered while the folder had no pending items.
	 */
	ArrayList pendingItems = new ArrayList();
	/**
	 * When false, lifting or cancelling a touch plays the long-click animation and posts a
	 * pressed-state reset.
	 */
	boolean animationReady = true;
	protected DropIndicator dropIndicator;
	/**
	 * Space subtracted from the icon's measured height when dispatchDraw shrinks the preview to
	 * fit.
	 */
	private int previewPadding;
	private TouchHandler touchHandler;
	/**
	 * Built on demand by getPreviewStyle; resetPreviewStyle clears it so that the next call
	 * rebuilds it.
	 */
	PreviewStyle previewStyle;
	public static boolean sEnabled = false;


	public FolderIcon(Context context) {
		super(context);
		initHelpers();
	}

	/**
	 * LayoutInflater uses this constructor when the factories inflate their layouts, so the touch
	 * handler and drop indicator exist before any factory code runs.
	 */
	public FolderIcon(Context context, AttributeSet attrs) {
		super(context, attrs);
		initHelpers();
	}

	private void initHelpers() {
		touchHandler = new TouchHandler(this);
		dropIndicator = new DropIndicator(this);
	}

	/**
	 * The order matters: info and launcher are set and the visibility flags are read before
	 * bindPreview, because the preview background reads launcher and info.isVisible. The folder is
	 * bound before bindPreview because a hidden folder's preview takes its first item's icon. The
	 * listener is added last, so callbacks only arrive once the folder and preview exist.
	 */
	public static FolderIcon createFromInfo(int layoutResId, Launcher launcher, ViewGroup group, FolderInfo folderInfo) {
		FolderIcon icon = (FolderIcon)LayoutInflater.from(launcher).inflate(layoutResId, group, false);
		icon.setClipToPadding(false);
		icon.titleView = (BubbleTextView)icon.findViewById(R.id.folder_icon_name);
		icon.titleView.setText(folderInfo.title);
		DeviceProfile dp = AppComponent.getInstance().getGrid().getDeviceProfile();
		// A title size of 0 keeps the layout's text size and only turns the shadow off.
		if (dp.titleSize == 0.0f) {
			icon.titleView.setShadowEnabled(false);
		}
		else {
			icon.titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, dp.titleSize);
			icon.titleView.setShadowColor(Launcher.titleColor);
			if (dp.titleTypeface != null) {
				icon.titleView.setTypeface(dp.titleTypeface, dp.titleTypefaceStyle);
			}
		}
		icon.previewView = (ImageView)icon.findViewById(R.id.preview);
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)icon.previewView.getLayoutParams();
		lp.topMargin = dp.iconMarginTop;
		float scale = 1.0f;
		// For example, an iconSize of 48 in a container whose scale setting is 1.25 gives a 60 px
		// square preview.
		if (launcher.scaleIcons) scale = getScaleForInfo(launcher, folderInfo);
		lp.width = (int)(dp.iconSize * scale);
		lp.height = (int)(dp.iconSize * scale);
		// The hidden-items setting is read as ":id;" tokens, so id 12 is hidden only if ":12;"
		// occurs in it; the delimiters keep id 1 from matching inside ":12;".
		folderInfo.isVisible = !SettingsPrefs.getHiddenItems(launcher).contains(":"+folderInfo.id+";");
		folderInfo.isLocked = FolderInfo.isLockedFor(launcher, folderInfo.id);
		folderInfo.isPinned = FolderInfo.isPinnedFor(launcher, folderInfo.id);
		folderInfo.isDefault = FolderInfo.isDefaultFor(launcher, folderInfo.id);
		icon.setTag(folderInfo);
		icon.setOnClickListener(launcher);
		icon.info = folderInfo;
		icon.launcher = launcher;
		// If the format string or the call fails, the content description is simply left unset.
		try {
			icon.setContentDescription(String.format(launcher.getString(R.string.folder_name_format), folderInfo.title));
		}catch(Exception e) {

		}
		Folder folder = Folder.create(launcher);
		int fillColor = SettingsPrefs.getFolderFillColor(launcher);
		// A fill colour of -1 means no custom colour, and the folder keeps its default paint.
		if(fillColor != -1) {
			folder.setFillPaintColor(fillColor);
		}
		folder.setDragController(launcher.getDragController());
		folder.setFolderIcon(icon);
		folderInfo.prepareItems();
		folder.bind(folderInfo);
		icon.folder = folder;
		icon.bindPreview(folderInfo, false);
		icon.selectionHelper = new SelectionHelper(launcher, icon);
		folderInfo.addListener(icon);

		return icon;
	}

	/**
	 * Builds an icon around a new, empty FolderInfo with the desktop label colour. It sets no tag,
	 * click listener, preview drawable or selection helper, and it does not register as a
	 * listener.
	 */
	public static FolderIcon createEmpty(Launcher launcher, ViewGroup group) {
		FolderIcon icon = (FolderIcon)LayoutInflater.from(launcher).inflate(R.layout.folder_icon_empty, group, false);
		icon.setClipToPadding(false);
		icon.titleView = (BubbleTextView)icon.findViewById(R.id.folder_icon_name);
		int colorText = SettingsPrefs.getDesktopLabelColor(launcher);
		icon.titleView.setTextColor(colorText);
		DeviceProfile dp = AppComponent.getInstance().getGrid().getDeviceProfile();
		if (dp.titleSize == 0.0f) {
			icon.titleView.setShadowEnabled(false);
		}
		else {
			icon.titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, dp.titleSize);
			icon.titleView.setShadowColor(Launcher.titleColor);
			if (dp.titleTypeface != null) {
				icon.titleView.setTypeface(dp.titleTypeface, dp.titleTypefaceStyle);
			}
		}
		icon.previewView = (ImageView)icon.findViewById(R.id.preview);

		Folder folder = Folder.create(launcher);
		int fillColor = SettingsPrefs.getFolderFillColor(launcher);
		if(fillColor != -1) {
			folder.setFillPaintColor(fillColor);
		}
		icon.info = new FolderInfo();
		icon.launcher = launcher;
		folder.setDragController(launcher.getDragController());
		folder.setFolderIcon(icon);
		icon.info.prepareItems();
		folder.bind(icon.info);
		icon.folder = folder;

		return icon;
	}

	/**
	 * Rebinds a reused icon only when it is handed a different FolderInfo object; for the same
	 * object it just invalidates. The icon must already own a Folder from a factory, because this
	 * method reconfigures that Folder instead of creating one.
	 */
	public final void bindInfo(FolderInfo folderInfo, Launcher launcher) {
		if (info != folderInfo) {
			titleView.setText(folderInfo.title);
			DeviceProfile dp = AppComponent.getInstance().getGrid().getDeviceProfile();
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)previewView.getLayoutParams();
			// For example, an iconMarginTop of 8 gives a top padding of -16, or -8 when the
			// profile has a top inset.
			int topPadding = -dp.iconMarginTop*2;
			if (dp.hasTopInset()) {
				setPadding(0, topPadding/2, 0, 0);
			}
			else {
				setPadding(0, topPadding, 0, 0);
			}
			lp.topMargin = dp.iconMarginTop;
			float scale = 1.0f;
			if (launcher.scaleIcons) scale = getScaleForInfo(launcher, folderInfo);
			lp.width = (int)(dp.iconSize * scale);
			lp.height = (int)(dp.iconSize * scale);
			// These flags are read from settings as createFromInfo does.
			folderInfo.isVisible = !SettingsPrefs.getHiddenItems(launcher).contains(":"+folderInfo.id+";");
			folderInfo.isLocked = FolderInfo.isLockedFor(launcher, folderInfo.id);
			folderInfo.isPinned = FolderInfo.isPinnedFor(launcher, folderInfo.id);
			folderInfo.isDefault = FolderInfo.isDefaultFor(launcher, folderInfo.id);
			setTag(folderInfo);
			setOnClickListener(launcher);
			info = folderInfo;
			this.launcher = launcher;
			try {
				setContentDescription(String.format(launcher.getString(R.string.folder_name_format), folderInfo.title));
			}catch(Exception e) {

			}
			int fillColor = SettingsPrefs.getFolderFillColor(launcher);
			if(fillColor != -1) {
				folder.setFillPaintColor(fillColor);
			}
			folder.setDragController(launcher.getDragController());
			folder.setFolderIcon(this);
			folderInfo.prepareItems();
			folder.bind(folderInfo);
			bindPreview(folderInfo, false);
			selectionHelper = new SelectionHelper(launcher, this);
			folderInfo.addListener(this);
		}
		invalidate();
	}

	/**
	 * Uses the empty-folder layout but binds a real info. bindPreview is told this is the
	 * delete-folder case, so the preview shows the empty-folder drawable unless there is a custom
	 * icon; that path does not touch the folder, so it can run before Folder.create.
	 */
	static FolderIcon createForInfo(Launcher launcher, ViewGroup group, FolderInfo folderInfo) {
		FolderIcon icon = (FolderIcon)LayoutInflater.from(launcher).inflate(R.layout.folder_icon_empty, group, false);
		icon.setClipToPadding(false);
		icon.titleView = (BubbleTextView)icon.findViewById(R.id.folder_icon_name);
		icon.titleView.setText(folderInfo.title);
		icon.previewView = (ImageView)icon.findViewById(R.id.preview);
		DeviceProfile dp = AppComponent.getInstance().getGrid().getDeviceProfile();
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)icon.previewView.getLayoutParams();
		lp.topMargin = dp.iconMarginTop;
		float scale = 1.0f;
		if (launcher.scaleIcons) scale = getScaleForInfo(launcher, folderInfo);
		lp.width = (int)(dp.iconSize * scale);
		lp.height = (int)(dp.iconSize * scale);
		icon.setTag(folderInfo);
		icon.setOnClickListener(launcher);
		icon.info = folderInfo;
		icon.launcher = launcher;
		try {
			icon.setContentDescription(String.format(launcher.getString(R.string.folder_name_format), folderInfo.title));
		}catch(Exception e) {

		}
		icon.bindPreview(folderInfo, true);
		Folder folder = Folder.create(launcher);
		int fillColor = SettingsPrefs.getFolderFillColor(launcher);
		if(fillColor != -1) {
			folder.setFillPaintColor(fillColor);
		}
		folder.setDragController(launcher.getDragController());
		folder.setFolderIcon(icon);
		folderInfo.prepareItems();
		folder.bind(folderInfo);
		icon.folder = folder;
		icon.selectionHelper = new SelectionHelper(launcher, icon);
		folderInfo.addListener(icon);

		return icon;
	}

	/**
	 * Inflates the layout with separate preview slots. It sets no title text and no preview size,
	 * and it fills the slots only after the folder is bound, because updatePreviewIcons reads the
	 * folder's item views.
	 */
	static FolderIcon createAlternate(Launcher launcher, ViewGroup group, FolderInfo folderInfo) {
		FolderIcon icon = (FolderIcon)LayoutInflater.from(launcher).inflate(R.layout.folder_icon_alternate, group, false);
		icon.setClipToPadding(false);
		icon.titleView = (BubbleTextView)icon.findViewById(R.id.folder_icon_name);
		icon.setTag(folderInfo);
		icon.info = folderInfo;
		icon.launcher = launcher;
		try {
			icon.setContentDescription(String.format(launcher.getString(R.string.folder_name_format), folderInfo.title));
		}catch(Exception e) {

		}
		Folder folder = Folder.create(launcher);
		int fillColor = SettingsPrefs.getFolderFillColor(launcher);
		if(fillColor != -1) {
			folder.setFillPaintColor(fillColor);
		}
		folder.setDragController(launcher.getDragController());
		folder.setFolderIcon(icon);
		folderInfo.prepareItems();
		folder.bind(folderInfo);
		icon.folder = folder;
		icon.selectionHelper = new SelectionHelper(launcher, icon);
		folderInfo.addListener(icon);

		updatePreviewIcons(launcher, icon);
		return icon;
	}

	/**
	 * Collects the slot views that exist, in order, and fills them from the folder's item views,
	 * which must be TextViews. For example, two items and four slots fill slots 1 and 2 and clear
	 * slots 3 and 4, so a slot never keeps the tag or click target of an item that has been
	 * removed.
	 */
	private static void updatePreviewIcons(Launcher launcher, FolderIcon folderIcon) {
		ImageView preview1 = (ImageView) folderIcon.findViewById(R.id.preview_1);
		ImageView preview2 = (ImageView) folderIcon.findViewById(R.id.preview_2);
		ImageView preview3 = (ImageView) folderIcon.findViewById(R.id.preview_3);
		ImageView preview4 = (ImageView) folderIcon.findViewById(R.id.preview_4);

		ArrayList shortcuts = folderIcon.folder.getItems();

		ArrayList<ImageView> previews = new ArrayList<ImageView>();
		if(preview1 != null) {
			previews.add(preview1);
		}
		if(preview2 != null) {
			previews.add(preview2);
		}
		if(preview3 != null) {
			previews.add(preview3);
		}
		if(preview4 != null) {
			previews.add(preview4);
		}

		int max = Math.min(shortcuts.size(), previews.size());
		int i;
		for(i = 0; i < max; i++) {
			ImageView preview = previews.get(i);
			TextView holder = (TextView) shortcuts.get(i);
			// getCompoundDrawables returns left, top, right and bottom, so index 1 is the item's
			// icon drawn above its label.
			preview.setImageDrawable(holder.getCompoundDrawables()[1]);

			preview.setTag(holder.getTag());
			// The copied tag lets the launcher's click handler open the item directly from its
			// preview slot.
			preview.setOnClickListener(launcher);
			preview.setOnTouchListener(new PreviewTouchListener(launcher));
		}

		// Clear the preview slots that have no item left
		if(i < previews.size()) {
			for(; i < previews.size(); i++) {
				ImageView preview = previews.get(i);
				preview.setImageDrawable(null);
				preview.setTag(null);
				preview.setOnClickListener(null);
				preview.setOnTouchListener(null);
			}
		}
	}

	/**
	 * Marks every icon as needing a refresh whenever any icon's state is saved.
	 */
	@Override
	protected Parcelable onSaveInstanceState() {
		needsRefresh = true;
		return super.onSaveInstanceState();
	}

	final FolderInfo getFolderInfo() {
		return info;
	}

	/**
	 * Only applications and shortcuts are accepted. A drop is also refused while the folder or the
	 * info is animating, when the dragged info is this folder's own info, or when this info's item
	 * type is -4.
	 */
	private boolean canAcceptItem(AppItemInfo appItemInfo) {
		int itemType = appItemInfo.itemType;
		boolean validType = itemType == AppItemInfo.ITEM_TYPE_APPLICATION ||
				itemType == AppItemInfo.ITEM_TYPE_SHORTCUT;
		return validType && !folder.isAnimating() && appItemInfo != info &&
				!info.isAnimating && info.itemType != -4;
	}

	public final boolean acceptDrop(Object dragInfo) {
		AppItemInfo appItemInfo = (AppItemInfo)dragInfo;
		// A full folder refuses a drop before the item itself is checked.
		return folder.isFull() ? false : canAcceptItem(appItemInfo);
	}

	public final void addDraggedItem(ShortcutHolder shortcutHolder) {
		info.add(shortcutHolder);
	}

	public boolean isDropEnabled() { return true; }

	/**
	 * acceptDrop is checked again at drop time, because the folder may have filled or started
	 * animating since the last drag-over.
	 */
	public void onDrop(View view, DragObject data, boolean canceled, boolean edge) { if (!canceled && acceptDrop(data.dragInfo)) onDropItem(data); }

	public void onDragExit() { clearDragState(); }

	/**
	 * Item type -2 only shows the pressed state. Other types highlight their cell in the parent
	 * CellLayout, with the drop indicator for the scroll style and the selection helper for every
	 * other style.
	 */
	public final void onDragOver(Object dragInfo) {
		if(folder.isFull() || !canAcceptItem((AppItemInfo) dragInfo))
			return;

		if(info.itemType == -2) {
			setPressed(true);
		} else {
			CellLayout.LayoutParams lp = (CellLayout.LayoutParams)getLayoutParams();
			// The icon's parent must itself sit inside a CellLayout, and the icon's layout params
			// must be CellLayout params, or these casts fail.
			CellLayout parent = (CellLayout)getParent().getParent();

			if(previewStyle != null && previewStyle instanceof ScrollPreviewStyle) {
				dropIndicator.show(parent, lp.cellX, lp.cellY);
			} else {
				selectionHelper.setCell(lp.cellX, lp.cellY);
				selectionHelper.attachTo(parent);
				selectionHelper.show();
				parent.setSelectionHelper(selectionHelper);
			}
		}
	}

	/**
	 * The preview grows the dragged view's icon for 350 ms, sized by the icon's intrinsic width
	 * and the view's measured width, and then the second holder is dispatched with state 1.
	 */
	public final void animateDropInto(ShortcutHolder shortcutHolder, View view, ShortcutHolder shortcutHolder2, DragView dragView, Rect rect,
									  float scale, Runnable runnable) {
		Drawable d = ((TextView) view).getCompoundDrawables()[1];
		setPreviewItemSizes(d.getIntrinsicWidth(), view.getMeasuredWidth());
		animatePreview(d, 350, null);
		// The dragged holder is added here; dispatchDropAnimation adds the second holder.
		addDraggedItem(shortcutHolder);
		dispatchDropAnimation(shortcutHolder2, dragView, rect, scale, 1, runnable);
	}

	/**
	 * Plays only the 200 ms preview feedback; no item is added, and the runnable runs when the
	 * animation ends.
	 */
	public final void animateFeedback(View view, Runnable runnable) {
		Drawable d = ((TextView) view).getCompoundDrawables()[1];
		setPreviewItemSizes(d.getIntrinsicWidth(), view.getMeasuredWidth());
		animatePreview(d, 200, runnable);
	}

	/**
	 * Undoes everything onDragOver shows: the drop indicator, the selection helper and, for item
	 * type -2, the pressed state.
	 */
	public final void clearDragState() {
		dropIndicator.clear();
		selectionHelper.hide();

		if(info.itemType == -2) {
			setPressed(false);
		}
	}

	private void dispatchDropAnimation(ShortcutHolder shortcutHolder, DragView dragView, Rect rect, float scale, int state, Runnable runnable) {
		// Resetting the drop cell to -1 detaches the holder from the grid cell it was dragged
		// from.
		shortcutHolder.dropCellX = -1;
		shortcutHolder.dropCellY = -1;

		if(dragView != null) {
			DragLayer dragLayer = launcher.getDragLayer();
			Rect dragViewBounds = new Rect();
			dragLayer.getDragViewBounds(dragView, dragViewBounds);

			if(rect == null) {
				rect = new Rect();
				// With no target rect given, the rect and scale are measured from the drag layer,
				// and this scale replaces the one passed in.
				scale = dragLayer.getDescendantScale(this, rect);
			}
			PreviewStyle previewStyle = getPreviewStyle();
			previewStyle.animateDropInto(dragLayer, dragView, dragViewBounds, rect, scale, state, runnable);

			// The item is always added to the info. A drop is registered as pending only when the
			// folder has no pending items yet; in that case the item is added to pendingItems and
			// to the folder's pending list, and a DelayedAddRunnable runs 400 ms later.
			addDraggedItem(shortcutHolder);
			if (folder.pendingCount == 0) {
				pendingItems.add(shortcutHolder);
				folder.addPendingItem(shortcutHolder);
				postDelayed(new DelayedAddRunnable(this, shortcutHolder), 400);
			}

		} else {
			// Without a drag view there is nothing to animate, so the holder is only added.
			addDraggedItem(shortcutHolder);
		}
	}

	/**
	 * An AppInfo is turned into a shortcut first; any other drag info must already be a
	 * ShortcutHolder.
	 */
	public final void onDropItem(DragObject dragObject) {
		ShortcutHolder shortcutHolder =
				dragObject.dragInfo instanceof AppInfo ?
						((AppInfo)dragObject.dragInfo).toShortcut() :
						(ShortcutHolder)dragObject.dragInfo;
		folder.prepareForDrop();
		// The item count is read before the holder is added, so a folder with 3 items passes state
		// 3 and the new item becomes the fourth.
		dispatchDropAnimation(shortcutHolder, dragObject.dragView, null, 1.0f, info.items.size(), dragObject.onDropComplete);
	}

	/**
	 * The sizes go to whichever style getPreviewStyle returns, which may rebuild that style first.
	 */
	private void setPreviewItemSizes(int iconWidth, int viewWidth) {
		getPreviewStyle().setItemSizes(iconWidth, viewWidth);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		if (previewView != null) {
			int h = previewView.getMeasuredHeight();
			// Shrink the preview when it no longer fits the icon's height
			if (!(getParent() instanceof GridView) && getMeasuredHeight() < h + previewPadding) {
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) previewView.getLayoutParams();
				params.width = getMeasuredHeight() - previewPadding;
				params.height = params.width ;
				previewView.setLayoutParams(params);
			}

		}
		super.dispatchDraw(canvas);

		// Folder items draw their preview style over the children, while other item types refresh
		// their preview slots on every draw.
		if (info.itemType == AppItemInfo.ITEM_TYPE_FOLDER) {
			PreviewStyle previewStyle = getPreviewStyle();
			previewStyle.draw(canvas);
		}else if(folder != null && (folder.getItemCount() != 0 || forceDraw)) {
			updatePreviewIcons(launcher, this);
		}
	}

	/**
	 * The runnable is wrapped so that the icon's own end-of-animation handling runs along with it.
	 */
	private void animatePreview(Drawable d, int animDuration, Runnable runnable) {
		AnimationEndRunnable endRunnable = new AnimationEndRunnable(this, runnable);
		getPreviewStyle().animateIn(d, animDuration, endRunnable);
	}

	public final void setTitleVisible(boolean visible) {
		// Item type -2 always hides its title, whatever is asked.
		if(!visible || info.itemType == -2) {
			titleView.setVisibility(INVISIBLE);
		} else {
			titleView.setVisibility(VISIBLE);
		}
	}

	@Override
	public final void refreshAfterDrop() {
		// Item type -2 shows its items in the preview slots, so these are refilled after a drop.
		if(info.itemType == -2) {
			updatePreviewIcons(launcher, this);
		}

		PreviewStyle previewStyle = getPreviewStyle();
		if(previewStyle instanceof ScrollPreviewStyle) {
			((ScrollPreviewStyle)previewStyle).setAnimating(true);
		}
		invalidate();
		requestLayout();
	}

	@Override
	public final void refreshLayout(ShortcutHolder shortcutHolder) {
		invalidate();
		requestLayout();
	}

	@Override
	public final void setTitle(CharSequence title) {
		titleView.setText(title.toString());
		try {
			// Uses the view's own context, because setTitle can be called without the launcher
			// field.
			setContentDescription(String.format(getContext().getString(R.string.folder_name_format), title));
		}catch(Exception e) {

		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The result of the superclass is returned unchanged; this method only drives the touch
		// handler and the long-click feedback.
		boolean handled = super.onTouchEvent(event);
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN :
				touchHandler.start();
				break;
			case MotionEvent.ACTION_UP :
			case MotionEvent.ACTION_CANCEL: {
				if(!animationReady) {
					Animation longclickAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_longclick);
					longclickAnimation.setFillAfter(true);
					ClearPressedRunnable cp = new ClearPressedRunnable(this);
					// The view's context must be an Activity, because the reset is posted on its
					// decor view's handler 100 ms later.
					startAnimation(longclickAnimation);
					((Activity)getContext()).getWindow().getDecorView().getHandler().removeCallbacks(cp);
					((Activity)getContext()).getWindow().getDecorView().getHandler().postDelayed(cp, 100);
				}
				touchHandler.stop();
				break;
			}
			default:
				break;
		}

		return handled;
	}

	@Override
	public void cancelLongPress() {
		super.cancelLongPress();
		// Stopping the touch handler here keeps it from running on after the long press is
		// cancelled.
		touchHandler.stop();
	}

	public final void bindPreview(FolderInfo folderInfo) {
		bindPreview(folderInfo, false);
	}

	/**
	 * A custom icon always wins. In the delete-folder case the empty-folder drawable gets a
	 * padding of 10. Otherwise the theme background is used with a padding of 0 for background
	 * settings 1 to 3, 5 for any other setting, and 10 for a hidden folder; for example, a visible
	 * folder with background 4 gets a padding of 5.
	 */
	private void bindPreview(FolderInfo folderInfo, boolean isDeleteFolder) {
		Drawable d;
		int padding = 10;
		int previewPaddingValue = 5;
		if (folderInfo.hasCustomIcon) {
			d = new BitmapDrawable(folderInfo.customIcon);
		} else {
			if (!isDeleteFolder) {
				d = getPreviewBackground(launcher);
				if (this.info.isVisible) {
					switch (SettingsPrefs.getFolderBackground(launcher)) {
						case 1:
							previewPaddingValue = 0;
							break;
						case 2:
							previewPaddingValue = 0;
							break;
						case 3:
							previewPaddingValue = 0;
							break;
						default:
							break;
					}
				} else {
					previewPaddingValue = 10;
				}
				padding = previewPaddingValue;
			} else {
				d = getResources().getDrawable(R.drawable.default_folder_empty);
			}
		}

		// A failure here leaves the preview as it was.
		try {
			previewView.setPadding(padding, padding, padding, padding);
			previewView.setImageDrawable(d);
		}catch(Exception e) {

		}
	}

	/**
	 * An installed theme package, one of the named built-in packages, or folder style 6 picks a
	 * built-in drawable by the background setting, but only when the current style has a positive
	 * background resource id; otherwise the result stays null. Any other theme loads
	 * folder_background_drawable.png from the theme folder, and falls back to the solid background
	 * when that file is missing.
	 */
	public final Drawable getPreviewBackground(Context context) {
		Drawable d = null;
		String pkgName = SettingsPrefs.getThemePackage(context);
		String thmName = SettingsPrefs.getThemeFolder(context);

		if (AppInstallUtil.isInstalled(context, pkgName) || pkgName.equals("com.zentavio.androidN")
				|| pkgName.equals("com.zentavio.androidN_1")
				|| pkgName.equals("native")
                || SettingsPrefs.getFolderStyle(launcher) == 6) {
			if (info.isVisible) {
				int background = SettingsPrefs.getFolderBackground(context);
				if (getPreviewStyle().getBackgroundResId() > 0) {
					switch (background) {
						case 1:
							d = getResources().getDrawable(getPreviewStyle().getBackgroundResId());
							break;
						case 2:
							d = getResources().getDrawable(R.drawable.folder_background_solid);
							break;
						case 3:
							d = getResources().getDrawable(R.drawable.folder_background_dark);
							break;
						case 4:
							d = BitmapLoader.getDefaultBackground(getResources());
							break;
						default:
							break;
					}
				}
			} else {
				// A hidden folder shows its first item's icon, so the folder must hold at least
				// one item here.
				d = ((TextView) folder.getItems().get(0)).getCompoundDrawables()[1];
			}
		}else {
			String fileName = "folder_background_drawable.png";
			String path = SettingsPrefs.themeRootPath+thmName+"/"+fileName;
			File f = new File(path);
			if(f.exists()) {
				// The reference size is measured once and then reused by every icon.
				if(previewWidth <= 0 || previewHeight <= 0) {
					Drawable dw = getResources().getDrawable(R.drawable.reference_folder_preview_normal);
					previewWidth = dw.getIntrinsicWidth();
					previewHeight = dw.getIntrinsicHeight();
				}
				Bitmap bitmap = BitmapLoader.load(path, previewWidth, previewHeight);
				if (bitmap != null) {
					d = new BitmapDrawable(bitmap);
				} else {
					// If sized decoding returns null, the file is loaded at its full size instead.
					d = Drawable.createFromPath(path);
				}
			} else {
				d = getResources().getDrawable(R.drawable.folder_background_solid);
			}
		}
		return d;
	}

	/**
	 * Maps style ids 0 to 6 to their preview styles, with unknown ids falling back to the default
	 * style; a hidden folder gets the simple style. Unless TouchTargetHelper is enabled, the
	 * scroll style draws in a software layer and every other style uses no layer.
	 */
	private PreviewStyle getPreviewStyle() {
		int id = SettingsPrefs.getFolderStyle(launcher);
		// Because && binds tighter than ||, the style is rebuilt when it is null, or when the id
		// has changed while the folder is visible. For example, a visible folder holding style 1
		// whose setting is now 2 is rebuilt as RowPreviewStyle, while a hidden folder keeps the
		// style it already has.
		if(previewStyle == null || previewStyle.getStyleId() != id && info.isVisible) {

			if(info.isVisible) {
				switch(id) {
					case 0 :
						previewStyle = new DefaultPreviewStyle(this);
						break;
					case 1 :
						previewStyle = new StackPreviewStyle(this);
						break;
					case 2 :
						previewStyle = new RowPreviewStyle(this);
						break;
					case 3 :
						previewStyle = new ColumnPreviewStyle(this);
						break;
					case 4 :
						previewStyle = new CirclePreviewStyle(this);
						break;
					case 6 :
						previewStyle = new ScrollPreviewStyle(this);
						break;
					case 5 :
						previewStyle = new ListPreviewStyle(this);
						break;
					default :
						previewStyle = new DefaultPreviewStyle(this);
						break;
				}
			} else {
				previewStyle = new SimplePreviewStyle(this);
			}
			boolean isScrollPreviewStyle = previewStyle instanceof ScrollPreviewStyle;
			if(!TouchTargetHelper.enabled) {
				if(isScrollPreviewStyle) {
					setLayerType(View.LAYER_TYPE_SOFTWARE, null);
				} else {
					setLayerType(View.LAYER_TYPE_NONE, null);
				}
			}
		}
		if(previewStyle == null) {
			throw new RuntimeException("FolderPreviewStyleProvider is null");
		}
		return previewStyle;
	}

	/**
	 * Call this after the style setting or the visibility changes, so that the next draw builds a
	 * matching style.
	 */
	public final void resetPreviewStyle() {
		previewStyle = null;
	}

	public static float getScaleForInfo(Context context, FolderInfo folderInfo) {
		return getScaleForContainer(context, (int) folderInfo.container);
	}

	/**
	 * Container -200 uses the large icon scale setting and -100 the small one; every other
	 * container gives 1.0, so a large setting of 1.2 returns 1.2.
	 */
	public static float getScaleForContainer(Context context, int scaleMode) {
		float res = 1.0f;
		switch (scaleMode) {
			case -200:
				res *= SettingsPrefs.getIconScaleLarge(context);
				break;
			case -100:
				res *= SettingsPrefs.getIconScaleSmall(context);
				break;
			default:
				break;
		}
		return res;
	}

	@Override
	public final void onItemsChanged(ShortcutHolder shortcutHolder, boolean added) {
		invalidate();
		requestLayout();
	}

	public final void setTitleColor(int color) {
		// Icons built without a title view are skipped.
		if(titleView != null) {
			titleView.setTextColor(color);
		}
	}

	/**
	 * Replaces the indicator with a new one tied to this icon, dropping whatever state the old one
	 * held.
	 */
	public final void resetDropIndicator() {
		dropIndicator = new DropIndicator(this);
		dropIndicator.setIcon(this);
	}
}
