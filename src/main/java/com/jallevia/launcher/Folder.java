/*
 * Shows a folder's contents as a panel in the drag layer. It keeps the pages, the folder icon on
 * the home screen and the database in step with FolderInfo. bind fills the pages from the info and
 * registers as its listener. After that, onAdd and onRemove rebuild the list of views in reading
 * order, arrangeChildren lays them out, and updateItemLocationsInDatabase writes any moved item.
 * animateOpen adds the panel to the drag layer and registers it as a drop target; animateClosed
 * undoes the drop target at once and removes the panel when its fade ends. An icon dragged out by
 * a long press is held in mCurrentDragInfo and mCurrentDragView until onDropCompleted or a drop
 * back on the panel settles it.
 */
package com.jallevia.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.model.x.launcher.R;
import com.jallevia.launcher.setting.data.SettingData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * An open folder: a panel over the home screen with the folder's name, which can be edited, and
 * its icons on pages. Icons can be started, dragged out or dropped in; every change is written to
 * the database, with the folder's id as the container of its items.
 */
public class Folder extends LinearLayout implements DragSource, DropTarget, FolderInfo.FolderListener,
        View.OnClickListener, View.OnLongClickListener, TextView.OnEditorActionListener,
        View.OnFocusChangeListener, OnAlarmListener {

    /** Told about the folder's icons whenever they change (the app library tiles). */
    public interface updateAppLibraryFolderListener {
        void updateAppLibraryFolder(ArrayList<View> views);
    }

    /** Set when a folder lost an item; the next folder that opens arranges its icons again. */
    public static boolean isFirst = true;

    /**
     * Passed to mOnExitAlarm when a drag leaves the panel; onDragEnter cancels it.
     */
    private static final int ON_EXIT_CLOSE_DELAY = 400;

    protected Launcher mLauncher;
    protected DragController mDragController;
    protected FolderInfo mInfo;
    FolderIcon mFolderIcon;
    FolderPagedView mFolderPagedView;
    FolderEditText mFolderName;

    /** A folder of the app library, which opens differently. */
    public boolean isOSAppLibraryFolder = false;
    /** Whether the icons stay as they are: no renaming, no dragging. */
    public boolean isOnlyRead = false;
    public updateAppLibraryFolderListener updateAppLibraryFolderListener;

    private boolean mIsEditingName = false;
    /**
     * Set in onLongClick, and cleared only in onDropCompleted. onDrop compares the dropped item
     * with it to tell a move inside the folder from an item arriving from elsewhere.
     */
    private ShortcutInfo mCurrentDragInfo;
    private View mCurrentDragView;
    private boolean mDragInProgress = false;
    private final Alarm mOnExitAlarm = new Alarm();
    /**
     * Whichever open or close animation is running. Starting a new one cancels it first, so two
     * animations never drive the panel at once.
     */
    private AnimatorSet mAnimator;
    private final InputMethodManager mInputMethodManager;

    public Folder(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAlwaysDrawnWithCacheEnabled(false);
        mInputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // mLauncher stays null for any other context. Some methods check for that, but animateOpen
        // and centerInDragLayer use it directly, so they need a Launcher context.
        if (context instanceof Launcher) {
            mLauncher = (Launcher) context;
        }
        // Taps on the panel stay in the panel instead of closing it.
        setFocusableInTouchMode(true);
        mOnExitAlarm.setOnAlarmListener(this);
    }

    /** Inflates an empty folder panel. */
    static Folder fromXml(Launcher launcher) {
        // Inflated without a parent. animateOpen supplies DragLayer params when it first adds the
        // panel.
        return (Folder) LayoutInflater.from(launcher).inflate(R.layout.user_folder, null);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mFolderPagedView = (FolderPagedView) findViewById(R.id.folder_content);
        mFolderPagedView.setFolder(this);
        mFolderName = (FolderEditText) findViewById(R.id.folder_name);
        mFolderName.setFolder(this);
        mFolderName.setOnFocusChangeListener(this);
        mFolderName.setOnEditorActionListener(this);
        // The whole name is selected on focus, so typing replaces it.
        mFolderName.setSelectAllOnFocus(true);
        mFolderName.setInputType(mFolderName.getInputType()
                | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
        setFolderBackgroud(SettingData.getFolderBackgroundColor(getContext()));
    }

    /** Shows the panel on a rounded background of the given colour. */
    public void setFolderBackgroud(int color) {
        GradientDrawable bg = new GradientDrawable();
        // A fully transparent setting would hide the panel: it keeps a light base then.
        bg.setColor(Color.alpha(color) == 0 ? 0xF2F2F2F2 : color);
        // 16 dp in pixels: at density 2.75 the radius is 44 px.
        bg.setCornerRadius(16 * getResources().getDisplayMetrics().density);
        setBackground(bg);
    }

    public void setDragController(DragController dragController) {
        mDragController = dragController;
    }

    void setFolderIcon(FolderIcon icon) {
        mFolderIcon = icon;
    }

    public FolderInfo getInfo() {
        return mInfo;
    }

    /** Fills the folder with the info's items, in the order of their stored cells. */
    void bind(FolderInfo info) {
        mInfo = info;
        // Sorting a copy leaves the order of info.contents untouched.
        ArrayList<ShortcutInfo> children = new ArrayList<ShortcutInfo>(info.contents);
        // Row first, then column: an item at (2,0) comes before one at (0,1).
        Collections.sort(children, new Comparator<ShortcutInfo>() {
            @Override
            public int compare(ShortcutInfo a, ShortcutInfo b) {
                if (a.cellY != b.cellY) return a.cellY - b.cellY;
                return a.cellX - b.cellX;
            }
        });
        ArrayList<View> views = new ArrayList<View>();
        for (ShortcutInfo child : children) {
            views.add(createIcon(child));
        }
        // arrangeChildren places the views on the pages; the items whose cell or container now
        // differ from the database are then written.
        mFolderPagedView.arrangeChildren(views);
        updateItemLocationsInDatabase();
        // Binding again does not register the folder a second time, which would deliver each
        // change twice.
        if (!mInfo.listeners.contains(this)) {
            mInfo.listeners.add(this);
        }
        mFolderName.setText(mInfo.title != null ? mInfo.title : "");
        if (isOnlyRead) {
            mFolderName.setEnabled(false);
        }
        notifyAppLibraryListener();
    }

    private View createIcon(ShortcutInfo item) {
        BubbleTextView textView = (BubbleTextView) LayoutInflater.from(getContext())
                .inflate(R.layout.application, this, false);
        textView.applyFromShortcutInfo(item, LauncherAppState.getInstance().getIconCache());
        textView.setTextColor(SettingData.getFolderIconLabelColor(getContext()));
        // A folder cell (DeviceProfile.folderCellHeightPx) holds the icon and its label, without the home pages' top padding.
        textView.setPadding(0, 0, 0, 0);
        // Clicks go straight to the launcher, and only when it is a click listener. Long presses
        // always come to the folder, so they start drags from here.
        if (mLauncher instanceof View.OnClickListener) {
            textView.setOnClickListener((View.OnClickListener) mLauncher);
        }
        textView.setOnLongClickListener(this);
        textView.setOnKeyListener(new FolderKeyEventListener());
        return textView;
    }

    public ArrayList<View> getItemsInReadingOrder() {
        return mFolderPagedView.getItemsInReadingOrder();
    }

    public int getItemCount() {
        return mFolderPagedView.getItemCount();
    }

    /** The icon of the item in this folder, or null. */
    View getViewForInfo(ShortcutInfo item) {
        for (View v : getItemsInReadingOrder()) {
            // Matched by identity of the tag, not by equals.
            if (v.getTag() == item) return v;
        }
        return null;
    }

    /** Writes the folder cells of the items whose place changed. */
    private void updateItemLocationsInDatabase() {
        for (View v : getItemsInReadingOrder()) {
            ItemInfo info = (ItemInfo) v.getTag();
            // An item is written when it is flagged requiresDbUpdate or is still filed under
            // another container. The flag is cleared first, so each change is written once.
            if (info.requiresDbUpdate || info.container != mInfo.id) {
                info.requiresDbUpdate = false;
                // Items with no id have no row yet, so they are inserted; the rest are moved. Both
                // are written at screen 0 under the folder's id.
                if (info.id == ItemInfo.NO_ID) {
                    LauncherModel.addItemToDatabase(getContext(), info, mInfo.id, 0, info.cellX,
                            info.cellY, false);
                } else {
                    LauncherModel.moveItemInDatabase(getContext(), info, mInfo.id, 0, info.cellX,
                            info.cellY);
                }
            }
        }
    }

    private void notifyAppLibraryListener() {
        if (updateAppLibraryFolderListener != null) {
            updateAppLibraryFolderListener.updateAppLibraryFolder(getItemsInReadingOrder());
        }
    }

    // ---- FolderListener ----------------------------------------------------------------------

    @Override
    public void onAdd(ShortcutInfo item) {
        ArrayList<View> views = getItemsInReadingOrder();
        // The new icon is appended after the last one in reading order before the whole list is
        // laid out again.
        views.add(createIcon(item));
        item.cellX = -1;
        mFolderPagedView.arrangeChildren(views);
        updateItemLocationsInDatabase();
    }

    @Override
    public void onRemove(ShortcutInfo item, boolean isCalledBecauseAppRemoved) {
        View v = getViewForInfo(item);
        ArrayList<View> views = getItemsInReadingOrder();
        // If the item has no icon here, nothing is removed and the rest are laid out again
        // unchanged.
        views.remove(v);
        mFolderPagedView.arrangeChildren(views);
        updateItemLocationsInDatabase();
        // One or zero items left ends the folder, except in the app library, where folders stay
        // even when nearly empty.
        if (getItemCount() <= 1 && !isOSAppLibraryFolder) {
            replaceFolderWithFinalItem();
        }
    }

    @Override
    public void onItemsChanged() {
        if (mFolderIcon != null) {
            mFolderIcon.invalidate();
        }
        notifyAppLibraryListener();
    }

    @Override
    public void onTitleChanged(CharSequence title) {
    }

    /**
     * A folder with one item left gives way to that item: the icon takes the folder's cell and the
     * folder leaves the screen and the database. An empty folder just goes.
     */
    private void replaceFolderWithFinalItem() {
        // Without an icon, a launcher, a workspace or a page holding the icon, nothing is replaced
        // and the folder stays as it is.
        if (mFolderIcon == null || mLauncher == null || mLauncher.mWorkspace == null) return;
        final Workspace workspace = mLauncher.mWorkspace;
        final CellLayout cellLayout = workspace.getParentCellLayoutForView(mFolderIcon);
        if (cellLayout == null) return;
        // An open panel is closed first so it does not stay over the cell the folder is leaving.
        if (getInfo().opened) {
            animateClosed();
        }
        ShortcutInfo finalItem = mInfo.contents.size() == 1 ? mInfo.contents.get(0) : null;
        // The folder's cell is read before its icon is removed, so the last item can take that
        // exact cell.
        CellLayout.LayoutParams lp = (CellLayout.LayoutParams) mFolderIcon.getLayoutParams();
        long screenId = mInfo.screenId;
        cellLayout.removeView(mFolderIcon);
        if (mFolderIcon instanceof DropTarget && mDragController != null) {
            mDragController.removeDropTarget((DropTarget) mFolderIcon);
        }
        if (finalItem != null) {
            View child = workspace.createShortcut(cellLayout, finalItem);
            // The last item's row takes over the folder's container, screen and cell.
            workspace.moveItemInDatabase(finalItem, mInfo.container, screenId, lp.cellX, lp.cellY);
            // Dock items are put straight into the cell layout as 1×1, using the item's id as the
            // view id. They also take the folder icon's long-click listener. Page items go through
            // addInScreen.
            if (mInfo.container == LauncherSettings.Favorites.CONTAINER_HOTSEAT) {
                CellLayout.LayoutParams childLp = new CellLayout.LayoutParams(lp.cellX, lp.cellY, 1, 1);
                cellLayout.addViewToCellLayout(child, -1, (int) finalItem.id, childLp, true);
                child.setOnLongClickListener(mFolderIcon.getLongClickListener());
            } else {
                workspace.addInScreen(child, mInfo.container, screenId, lp.cellX, lp.cellY, 1, 1);
            }
        }
        // The folder's own row is deleted and it stops listening, whether or not an item took its
        // place.
        LauncherModel.deleteItemFromDatabase(mLauncher, mInfo);
        mInfo.listeners.remove(this);
    }

    // ---- Opening and closing -----------------------------------------------------------------

    /** Shows the panel over the home screen, centred, and lets it take drops. */
    public void animateOpen() {
        DragLayer dragLayer = mLauncher.getDragLayer();
        // Only the first open adds the panel, with customPosition params that centerInDragLayer
        // fills in; later opens reuse it.
        if (getParent() == null) {
            DragLayer.LayoutParams lp = new DragLayer.LayoutParams(0, 0);
            lp.customPosition = true;
            setLayoutParams(lp);
            dragLayer.addView(this);
        }
        if (isFirst) {
            // Items were taken out of some folder: this one arranges its icons again.
            mFolderPagedView.arrangeChildren(getItemsInReadingOrder());
            updateItemLocationsInDatabase();
            isFirst = false;
        }
        // Centred before it becomes visible, so it never shows at a stale spot.
        centerInDragLayer();
        mInfo.opened = true;
        if (mDragController != null) {
            mDragController.addDropTarget(this);
        }
        // Always opens on the first page.
        mFolderPagedView.setCurrentPage(0);
        setVisibility(VISIBLE);
        // Listeners are removed before cancelling. Otherwise cancelling a running close would run
        // its end listener and take the panel out of the drag layer.
        if (mAnimator != null) { mAnimator.removeAllListeners(); mAnimator.cancel(); }
        // Starts invisible at 80% size and grows to full size as it fades in.
        setAlpha(0f);
        setScaleX(0.8f);
        setScaleY(0.8f);
        mAnimator = LauncherAnimUtils.createAnimatorSet();
        mAnimator.playTogether(ObjectAnimator.ofFloat(this, "alpha", 1f),
                ObjectAnimator.ofFloat(this, "scaleX", 1f), ObjectAnimator.ofFloat(this, "scaleY", 1f));
        mAnimator.setDuration(getResources().getInteger(R.integer.config_folderAnimDuration));
        mAnimator.start();
        sendAccessibilityEvent(android.view.accessibility.AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
    }

    /** Places the panel in the middle of the drag layer at its measured size. */
    private void centerInDragLayer() {
        DragLayer dragLayer = mLauncher.getDragLayer();
        DeviceProfile grid = LauncherAppState.getInstance().getDynamicGrid().getDeviceProfile();
        // Before the drag layer has been laid out its size is 0, so the device profile's available
        // size is used instead.
        int maxWidth = dragLayer.getWidth() > 0 ? dragLayer.getWidth() : grid.availableWidthPx;
        int maxHeight = dragLayer.getHeight() > 0 ? dragLayer.getHeight() : grid.availableHeightPx;
        // AT_MOST lets the panel be smaller than the space. Example: a 1080 px wide layer and a
        // 900 px panel give x = 90.
        measure(MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST));
        DragLayer.LayoutParams lp = (DragLayer.LayoutParams) getLayoutParams();
        lp.width = getMeasuredWidth();
        lp.height = getMeasuredHeight();
        lp.x = (maxWidth - lp.width) / 2;
        lp.y = (maxHeight - lp.height) / 2;
        setLayoutParams(lp);
    }

    /** Hides the panel and takes it out of the drag layer. */
    public void animateClosed() {
        // Closing while renaming keeps the typed name.
        if (mIsEditingName) {
            doneEditingFolderName(true);
        }
        if (mInfo != null) {
            mInfo.opened = false;
        }
        if (mDragController != null) {
            mDragController.removeDropTarget(this);
        }
        if (mAnimator != null) mAnimator.cancel();
        mAnimator = LauncherAnimUtils.createAnimatorSet();
        // Fades out and shrinks to 90%; the panel stays in the drag layer until the fade ends.
        mAnimator.playTogether(ObjectAnimator.ofFloat(this, "alpha", 0f),
                ObjectAnimator.ofFloat(this, "scaleX", 0.9f), ObjectAnimator.ofFloat(this, "scaleY", 0.9f));
        mAnimator.setDuration(getResources().getInteger(R.integer.config_folderAnimDuration));
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The panel leaves its parent only at the end, and mAnimator is cleared so the
                // next open starts fresh.
                ViewGroup parent = (ViewGroup) getParent();
                if (parent != null) {
                    parent.removeView(Folder.this);
                }
                mAnimator = null;
            }
        });
        mAnimator.start();
        if (mFolderIcon != null) {
            // The folder icon is shown and redrawn at once, while the panel is still fading.
            mFolderIcon.setVisibility(VISIBLE);
            mFolderIcon.invalidate();
        }
    }

    public boolean isEditingName() {
        return mIsEditingName;
    }

    // ---- Name --------------------------------------------------------------------------------

    public void startEditingFolderName() {
        // Read-only folders never enter renaming.
        if (isOnlyRead) return;
        mFolderName.setHint("");
        mIsEditingName = true;
        mFolderName.showSoftInputFromWindow(mLauncher);
    }

    /** Ends renaming; with commit the typed name becomes the folder's title and is stored. */
    public void doneEditingFolderName(boolean commit) {
        // The hint comes back here after startEditingFolderName cleared it.
        mFolderName.setHint(R.string.folder_hint_text);
        String newTitle = mFolderName.getText().toString();
        // Without commit, or with no info bound, the typed text is dropped and the title is left
        // as it was.
        if (commit && mInfo != null) {
            mInfo.title = newTitle;
            if (mFolderIcon != null) {
                mFolderIcon.onTitleChanged(newTitle);
            }
            LauncherModel.updateItemInDatabase(getContext(), mInfo);
        }
        // Focus moves to the panel, which is focusable in touch mode, so the name field gives it
        // up before the keyboard is hidden.
        requestFocus();
        mFolderName.setSelection(0, 0);
        mFolderName.clearFocus();
        mInputMethodManager.hideSoftInputFromWindow(getWindowToken(), 0);
        mIsEditingName = false;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the Done action commits; other actions are left to the text field.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            doneEditingFolderName(true);
            return true;
        }
        return false;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Focusing the name field is what starts renaming; losing focus does nothing here.
        if (v == mFolderName && hasFocus) {
            startEditingFolderName();
        }
    }

    @Override
    public void onClick(View v) {
        // Forwards taps on shortcut icons to the launcher, if it takes clicks.
        if (v.getTag() instanceof ShortcutInfo && mLauncher instanceof View.OnClickListener) {
            ((View.OnClickListener) mLauncher).onClick(v);
        }
    }

    // ---- Dragging out ------------------------------------------------------------------------

    /** A long press on an icon of the folder drags it; the folder closes once it leaves the panel. */
    @Override
    public boolean onLongClick(View v) {
        // The long press is consumed even when no drag starts, so nothing else acts on it.
        if (isOnlyRead || mLauncher == null || !mLauncher.isDraggingEnabled()) return true;
        if (!(v.getTag() instanceof ShortcutInfo) || mDragController == null) return true;
        mCurrentDragInfo = (ShortcutInfo) v.getTag();
        mCurrentDragView = v;
        mDragInProgress = true;
        // The folder is passed as the drag source, so the outcome comes back through
        // onDropCompleted.
        mLauncher.mWorkspace.beginDragShared(v, this);
        // The icon stays in place but hidden while its drag view moves. It is shown again if the
        // drag returns.
        v.setVisibility(INVISIBLE);
        // A drag ends renaming and keeps the typed name.
        if (mIsEditingName) {
            doneEditingFolderName(true);
        }
        return true;
    }

    @Override
    public boolean supportsFlingToDelete() {
        return true;
    }

    @Override
    public void onFlingToDeleteCompleted() {
    }

    /** The dragged icon leaves the folder when another target took it, else it comes back. */
    @Override
    public void onDropCompleted(View target, DropTarget.DragObject d, boolean success,
            boolean isFlingToDelete) {
        if (mCurrentDragInfo != null) {
            // Dropped on another target: the item is taken out of the folder's info. Dropped here
            // or failed: the icon is shown again and the drag view is cleaned up at once.
            if (success && target != this) {
                mInfo.remove(mCurrentDragInfo, false);
            } else if (mCurrentDragView != null) {
                mCurrentDragView.setVisibility(VISIBLE);
                d.deferDragViewCleanupPostAnimation = false;
            }
        }
        // Drag state is cleared in every case, including when no drag from this folder was under
        // way.
        mCurrentDragInfo = null;
        mCurrentDragView = null;
        mDragInProgress = false;
    }

    // ---- DropTarget --------------------------------------------------------------------------

    @Override
    public boolean isDropEnabled() {
        // Drops are taken only while the folder is open and not read-only.
        return mInfo != null && mInfo.opened && !isOnlyRead;
    }

    @Override
    public void getHitRectRelativeToDragLayer(Rect outRect) {
        mLauncher.getDragLayer().getDescendantRectRelativeToSelf(this, outRect);
    }

    @Override
    public boolean acceptDrop(DragObject d) {
        final ItemInfo item = (ItemInfo) d.dragInfo;
        final int itemType = item.itemType;
        // Only apps and shortcuts may go in; every other item type is refused.
        return (itemType == LauncherSettings.Favorites.ITEM_TYPE_APPLICATION
                || itemType == LauncherSettings.Favorites.ITEM_TYPE_SHORTCUT);
    }

    @Override
    public void onDragEnter(DragObject d) {
        // Coming back onto the panel cancels a close that leaving it had scheduled.
        mOnExitAlarm.cancelAlarm();
    }

    @Override
    public void onDragOver(DragObject d) {
    }

    /** Leaving the panel with a dragged icon closes the folder after a moment. */
    @Override
    public void onDragExit(DragObject d) {
        // The exit that comes with the end of a drop does not schedule a close.
        if (!d.dragComplete) {
            mOnExitAlarm.setAlarm(ON_EXIT_CLOSE_DELAY);
        }
    }

    @Override
    public void onAlarm(Alarm alarm) {
        // By the time the alarm fires the folder may already be closed, and then nothing happens.
        if (mInfo != null && mInfo.opened) {
            mLauncher.closeFolder();
        }
    }

    /**
     * An icon dropped on the panel: its own icon moves to the rank under the drop, an icon from
     * elsewhere joins the folder there.
     */
    @Override
    public void onDrop(DragObject d) {
        ItemInfo dragInfo = (ItemInfo) d.dragInfo;
        int[] xy = {d.x, d.y};
        // The drop point is mapped into the current page's coordinates before the nearest rank is
        // looked up.
        mLauncher.getDragLayer().mapCoordInSelfToDescendent(mFolderPagedView.getCurrentCellLayout(), xy);
        int rank = mFolderPagedView.findNearestRank(xy[0], xy[1]);
        if (dragInfo == mCurrentDragInfo && mCurrentDragView != null) {
            ArrayList<View> views = getItemsInReadingOrder();
            views.remove(mCurrentDragView);
            // The index is capped at the list's size after the removal. Example: with 5 icons and
            // rank 7, the dragged icon goes to index 4, the end.
            views.add(Math.min(rank, views.size()), mCurrentDragView);
            mFolderPagedView.arrangeChildren(views);
            updateItemLocationsInDatabase();
            mCurrentDragView.setVisibility(VISIBLE);
        } else {
            // An AppInfo is turned into a new shortcut with makeShortcut; any other item is
            // assumed to be a shortcut already.
            ShortcutInfo item = dragInfo instanceof AppInfo ? ((AppInfo) dragInfo).makeShortcut()
                    : (ShortcutInfo) dragInfo;
            mInfo.add(item);
        }
        // Cleanup of the drag view is not deferred after a drop on the folder.
        d.deferDragViewCleanupPostAnimation = false;
        if (mFolderIcon != null) {
            mFolderIcon.invalidate();
        }
    }
}
