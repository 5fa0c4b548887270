/*
 * mWorkspaceScreens, mScreenOrder and the child views describe the same pages, and the screen
 * methods change all three together. A drag from the pages goes through startDrag, which hides the
 * view and frees its cells and keeps mDragInfo. onDragOver then redraws an outline and tracks a
 * hovered folder on every move. acceptDrop and onDrop recompute the same target cell to pick a
 * folder, a folder add or a free cell. Last, onDropCompleted shows the view again or removes it,
 * and clears mDragInfo. setState switches between normal and edit mode. It scales the workspace,
 * fades the dock and the overview panel, and shows or hides the add page.
 */
package com.jallevia.launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.model.x.launcher.R;
import com.jallevia.launcher.setting.data.SettingData;
import com.jallevia.launcher.widget.QuickAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The pages of the home screen, one CellLayout per screen id, and the drop target for every item
 * dragged over the pages or the dock.
 * <p>
 * The launcher binds its items with {@link #insertNewWorkspaceScreen(long)} and
 * {@link #addInScreenFromBind}; a long press hands the touched cell to {@link #startDrag}.
 * Dropping an icon on another icon makes a folder, dropping it on a folder adds it there, dropping
 * it on a free cell moves it; each new place is written to the database.
 */
public class Workspace extends PagedView implements DropTarget, DragSource,
        DragController.DragScroller, DragController.DragListener {

    /** The look of the workspace: normal, shrunk while an item from the drawer is dragged, or in edit (overview) mode. */
    public enum State {NORMAL, SPRING_LOADED, SMALL, OVERVIEW}

    /** An axis for the translation of the workspace and the dock. */
    public enum Direction {X, Y}

    /** Called for every item by {@link #mapOverItems}; returning true stops the walk. */
    public interface ItemOperator {
        /**
         * parent is null for items placed straight on a page or dock page. For items inside a
         * folder, it is that folder's icon.
         */
        boolean evaluate(ItemInfo info, View view, View parent);
    }

    /** Set from the settings: whether swipes on the pages run the configured gestures. */
    public static boolean mSwipeGestureOn = false;

    /**
     * These are the outcomes onDragOver decides for the hovered cell: a plain move, a new folder
     * from two icons, or adding to the hovered folder.
     */
    private static final int DRAG_MODE_NONE = 0;
    private static final int DRAG_MODE_CREATE_FOLDER = 1;
    private static final int DRAG_MODE_ADD_TO_FOLDER = 2;
    private static final int FOLDER_CREATION_TIMEOUT = 0;
    private static final int ADJACENT_SCREEN_DROP_DURATION = 300;

    /**
     * Set only when the context is a Launcher. Methods that use it without a null test need such a
     * context.
     */
    Launcher mLauncher;
    /**
     * Only setState writes this. NORMAL is the only state in which dispatchTouchEvent passes
     * touches to the home gestures.
     */
    public State mState = State.NORMAL;
    /**
     * True while setState's animation runs. The animation's end sets it back to false, and so does
     * any drag that starts.
     */
    public boolean mIsSwitchingState = false;
    /** The quick-action menu shown over the pages, or null. */
    public QuickAction mQuickAction;

    /**
     * Maps screen id to page. mScreenOrder holds the same ids in page order. The add page is a
     * child of the workspace but appears in neither.
     */
    private final HashMap<Long, CellLayout> mWorkspaceScreens = new HashMap<Long, CellLayout>();
    private final ArrayList<Long> mScreenOrder = new ArrayList<Long>();

    /**
     * Set by setup. Drags, drops and edge scrolling all go through it.
     */
    private DragController mDragController;
    private View.OnLongClickListener mLongClickListener;

    /** The item being dragged out of the workspace or the dock, or null. */
    private CellLayout.CellInfo mDragInfo;
    /** The cell the dragged item would land on. */
    int[] mTargetCell = new int[2];
    /**
     * The layout in which onDragOver last drew an outline. The outline is cleared when the pointer
     * moves to another layout or leaves.
     */
    private CellLayout mDragTargetLayout = null;
    private CellLayout mDragOverFolderLayout = null;
    private int mDragMode = DRAG_MODE_NONE;
    /**
     * The folder that has had onDragEnter and not yet onDragExit. At most one is tracked at a
     * time.
     */
    private FolderIcon mDragOverFolderIcon = null;
    /**
     * The outline drawn in the target cell during a drag. It is made when a drag starts and
     * dropped in onDragEnd.
     */
    private Bitmap mDragOutline = null;
    /**
     * These scratch buffers are reused on each drag event instead of being allocated per move.
     * mTempXY is shared by beginDragShared and mapDragCenterToLayout.
     */
    private final int[] mTempXY = new int[2];
    private float[] mDragViewVisualCenter = new float[2];
    private final Rect mTempRect = new Rect();

    private AnimatorSet mStateAnimation;
    /**
     * The edit-mode scale of the pages: a resource percentage divided by 100, so 70 gives 0.7.
     */
    private final float mOverviewModeShrinkFactor;

    public Workspace(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Workspace(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContentIsRefreshable = false;
        mFadeInAdjacentScreens = false;
        if (context instanceof Launcher) {
            mLauncher = (Launcher) context;
        }
        mOverviewModeShrinkFactor = getResources().getInteger(
                R.integer.config_workspaceOverviewEditModeShrinkPercentage) / 100f;
        setHapticFeedbackEnabled(false);
        setClipChildren(false);
        setClipToPadding(false);
        // The first transition is read from the settings as soon as the view exists.
        loadPageTransition();
    }

    /** Hooks the workspace into the drag controller: it takes drops and scrolls at the edges. */
    public void setup(DragController dragController) {
        mDragController = dragController;
        dragController.addDropTarget(this);
        dragController.addDragListener(this);
        dragController.setDragScoller(this);
    }

    /** Reads the page transition chosen in the settings. */
    public void loadPageTransition() {
        // The stored choice is turned into a transformer by getTransitionEffect and handed to
        // PagedView, which applies it while pages move.
        setPageTransformer(SettingData.getTransitionEffect(SettingData.getDesktopTransition(getContext())));
    }

    @Override
    protected void onPageBeginMoving() {
        super.onPageBeginMoving();
        // The user may have picked another transition since the last swipe.
        loadPageTransition();
    }

    @Override
    protected void onPageEndMoving() {
        super.onPageEndMoving();
        // resetPageTransforms undoes what the transformer set on the pages during the swipe. It
        // only runs when a transformer is set.
        if (mPageTransformer != null) {
            resetPageTransforms();
        }
    }

    // ---- Screens -----------------------------------------------------------------------------

    /** Adds an empty page for the screen id at the end. */
    public long insertNewWorkspaceScreen(long screenId) {
        // Inserting at mScreenOrder.size() appends the page: with three screens the index is 3.
        // When the add page is showing it is the last child, so the new page lands just before it.
        return insertNewWorkspaceScreen(screenId, mScreenOrder.size());
    }

    public long insertNewWorkspaceScreen(long screenId, int insertIndex) {
        // A duplicate id is a hard error. The map would replace the old page while the order list
        // and the children still held it.
        if (mWorkspaceScreens.containsKey(screenId)) {
            throw new RuntimeException("Screen id " + screenId + " already exists!");
        }
        CellLayout newScreen = new CellLayout(getContext());
        // The page gets the current long-click handler. setOnLongClickListener also updates pages
        // that already exist.
        newScreen.setOnLongClickListener(mLongClickListener);
        newScreen.setSoundEffectsEnabled(false);
        mWorkspaceScreens.put(screenId, newScreen);
        mScreenOrder.add(insertIndex, screenId);
        // The order list and the child views use the same insertIndex. So page index i holds
        // mScreenOrder.get(i) for every page before the add page.
        addView(newScreen, insertIndex, new PagedView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return screenId;
    }

    public void removeAllWorkspaceScreens() {
        // This removes every child, including the add page when shown. mAddPage stays set, and
        // showAddPage adds it again later because its parent is then null.
        removeAllViews();
        mScreenOrder.clear();
        mWorkspaceScreens.clear();
    }

    /** Removes the page of the screen id and its row in the workspace screens table. */
    public void removeWorkspaceScreen(long screenId) {
        CellLayout cl = mWorkspaceScreens.remove(screenId);
        // The long is boxed to a Long, so the list's remove(Object) runs. It removes by value, not
        // by index.
        mScreenOrder.remove(screenId);
        if (cl != null) {
            removeView(cl);
        }
    }

    public CellLayout getScreenWithId(long screenId) {
        return mWorkspaceScreens.get(screenId);
    }

    public long getIdForScreen(CellLayout layout) {
        // This is a linear identity search. Dock pages and the add page are in no map entry, so
        // they give -1, and updateItemLocationsInDatabase relies on that to spot dock pages.
        for (Long id : mWorkspaceScreens.keySet()) {
            if (mWorkspaceScreens.get(id) == layout) {
                return id;
            }
        }
        return -1;
    }

    public int getPageIndexForScreenId(long screenId) {
        // An unknown id gives -1. The map returns null, and indexOfChild finds no null child.
        return indexOfChild(mWorkspaceScreens.get(screenId));
    }

    public long getScreenIdForPageIndex(int index) {
        // Indexes outside the order list give -1, including the add page's index, which lies past
        // the last id.
        if (0 <= index && index < mScreenOrder.size()) {
            return mScreenOrder.get(index);
        }
        return -1;
    }

    public ArrayList<Long> getScreenOrder() {
        // This returns the live list itself, the same one the add-page handler passes to
        // updateWorkspaceScreenOrder.
        return mScreenOrder;
    }

    /** The id of a screen id not used yet. */
    public long getNextScreenId() {
        // The result is one past the largest id. Ids [0, 3, 1] give 4, and an empty order keeps
        // max at -1 and gives 0.
        long max = -1;
        for (Long id : mScreenOrder) {
            max = Math.max(max, id);
        }
        return max + 1;
    }

    // ---- Adding items ------------------------------------------------------------------------

    /**
     * Makes the icon of a shortcut or app, with the launcher's click and long-click handling.
     */
    public BubbleTextView createShortcut(ViewGroup parent, ShortcutInfo info) {
        // The view is inflated against parent for its layout params but is not attached.
        // addInScreen attaches it later.
        BubbleTextView favorite = (BubbleTextView) LayoutInflater.from(getContext())
                .inflate(R.layout.application, parent, false);
        favorite.applyFromShortcutInfo(info, LauncherAppState.getInstance().getIconCache());
        // Clicks go to the launcher only when it is an OnClickListener. Otherwise the icon has no
        // click handler.
        if (mLauncher instanceof View.OnClickListener) {
            favorite.setOnClickListener((View.OnClickListener) mLauncher);
        }
        favorite.setOnKeyListener(new IconKeyEventListener());
        return favorite;
    }

    public void addInScreenFromBind(View child, long container, long screenId, int x, int y,
            int spanX, int spanY) {
        // Binding and plain adds both append the view at the end of the child order.
        addInScreen(child, container, screenId, x, y, spanX, spanY, false);
    }

    public void addInScreen(View child, long container, long screenId, int x, int y, int spanX,
            int spanY) {
        addInScreen(child, container, screenId, x, y, spanX, spanY, false);
    }

    /**
     * Puts child on the page of screenId at cell (x, y), or in the dock when container is the
     * dock: then screenId gives the dock slot (and, above 1000, the dock page), and the cell is
     * taken from the slot.
     */
    public void addInScreen(View child, long container, long screenId, int x, int y, int spanX,
            int spanY, boolean insert) {
        final CellLayout layout;
        if (container == LauncherSettings.Favorites.CONTAINER_HOTSEAT) {
            Hotseat hotseat = mLauncher.getHotseat();
            // An empty dock has its layout rebuilt before any page is looked up.
            if (hotseat.getChildCount() == 0) {
                hotseat.resetLayout();
            }
            // A packed id names its dock page; an item whose id was unpacked already keeps it.
            int pageId = screenId >= 1000 ? (int) ((screenId % 1000) / 100)
                    : child.getTag() instanceof ItemInfo ? ((ItemInfo) child.getTag()).mCurrentHotseatPageId : 0;
            // Example: screenId 1203 gives pageId (1203 % 1000) / 100 = 2. Below 1000, the page
            // comes from the tag's mCurrentHotseatPageId, or is page 0 when there is no ItemInfo
            // tag.
            layout = hotseat.getLayoutByPageId(pageId);
            // When there is no dock page or no page for the id, the view is not added and gets no
            // long-click handler.
            if (layout == null) return;
            // The x and y passed in are overwritten here, because the dock cell is derived from
            // the packed id.
            x = hotseat.getCellXFromOrder((int) screenId);
            y = hotseat.getCellYFromOrder((int) screenId);
            // In the dock, labels follow the show-dock-label setting. On a page, a folder's label
            // is always shown.
            if (child instanceof FolderIcon) {
                ((FolderIcon) child).setTextVisible(SettingData.getShowDockAppLabel(getContext()));
            } else if (child instanceof BubbleTextView) {
                ((BubbleTextView) child).setTextVisibility(SettingData.getShowDockAppLabel(getContext()));
            }
        } else {
            layout = getScreenWithId(screenId);
            if (layout == null) return;
            if (child instanceof FolderIcon) {
                ((FolderIcon) child).setTextVisible(true);
            }
        }
        ViewGroup.LayoutParams genericLp = child.getLayoutParams();
        CellLayout.LayoutParams lp;
        // A view without CellLayout params gets new ones. A view that already has them, such as a
        // view being moved, keeps the same object with its cell and span overwritten.
        if (!(genericLp instanceof CellLayout.LayoutParams)) {
            lp = new CellLayout.LayoutParams(x, y, spanX, spanY);
        } else {
            lp = (CellLayout.LayoutParams) genericLp;
            lp.cellX = x;
            lp.cellY = y;
            lp.cellHSpan = spanX;
            lp.cellVSpan = spanY;
        }
        // A view without an ItemInfo tag passes -1. The id is narrowed from long to int.
        int childId = (int) (child.getTag() instanceof ItemInfo ? ((ItemInfo) child.getTag()).id : -1);
        // With insert, the view goes first in child order (index 0). Otherwise it goes last (-1).
        if (!layout.addViewToCellLayout(child, insert ? 0 : -1, childId, lp, true)) {
            // Outside the grid: the item stays off the screen.
            return;
        }
        // Folder views keep their own long-click handling. Every other child loses haptic feedback
        // and gets the shared handler.
        if (!(child instanceof Folder)) {
            child.setHapticFeedbackEnabled(false);
            child.setOnLongClickListener(mLongClickListener);
        }
    }

    /** Sets the long-click handler of the pages and of every item on them. */
    @Override
    public void setOnLongClickListener(View.OnLongClickListener l) {
        // The handler is stored so that pages and items added later get it too.
        mLongClickListener = l;
        for (CellLayout layout : getWorkspaceAndHotseatCellLayouts()) {
            layout.setOnLongClickListener(l);
            ShortcutAndWidgetContainer container = layout.getShortcutsAndWidgets();
            for (int j = 0; j < container.getChildCount(); j++) {
                container.getChildAt(j).setOnLongClickListener(l);
            }
        }
    }

    /** The pages, then the dock pages. */
    ArrayList<CellLayout> getWorkspaceAndHotseatCellLayouts() {
        // Every child is cast to CellLayout. The add page is one, so it is included while shown.
        ArrayList<CellLayout> layouts = new ArrayList<CellLayout>();
        for (int i = 0; i < getChildCount(); i++) {
            layouts.add((CellLayout) getChildAt(i));
        }
        // The dock pages follow the workspace pages, so callers see the pages first and the dock
        // last.
        Hotseat hotseat = mLauncher != null ? mLauncher.getHotseat() : null;
        if (hotseat != null) {
            for (int i = 0; i < hotseat.getChildCount(); i++) {
                layouts.add((CellLayout) hotseat.getChildAt(i));
            }
        }
        return layouts;
    }

    // ---- Finding items -----------------------------------------------------------------------

    /**
     * Walks every item of the pages and the dock; with recurse, after each folder the items inside
     * it too, with the folder icon as their parent.
     */
    public void mapOverItems(boolean recurse, ItemOperator op) {
        // Layouts are walked in the order given by getWorkspaceAndHotseatCellLayouts. Within each,
        // children are walked in container order.
        for (CellLayout layout : getWorkspaceAndHotseatCellLayouts()) {
            ShortcutAndWidgetContainer container = layout.getShortcutsAndWidgets();
            for (int itemIdx = 0; itemIdx < container.getChildCount(); itemIdx++) {
                View item = container.getChildAt(itemIdx);
                // Views without an ItemInfo tag are skipped and never passed to the operator.
                if (!(item.getTag() instanceof ItemInfo)) continue;
                ItemInfo info = (ItemInfo) item.getTag();
                // A true result ends the whole walk, not only the walk of the current layout.
                if (op.evaluate(info, item, null)) {
                    return;
                }
                if (recurse && info instanceof FolderInfo && item instanceof FolderIcon) {
                    FolderIcon folder = (FolderIcon) item;
                    // Folder contents come in reading order, and their tags are cast to ItemInfo
                    // without a check.
                    ArrayList<View> folderChildren = folder.mFolder.getItemsInReadingOrder();
                    for (View child : folderChildren) {
                        if (op.evaluate((ItemInfo) child.getTag(), child, folder)) {
                            return;
                        }
                    }
                }
            }
        }
    }

    /** The view on the pages, in the dock or in a folder whose tag is the given item. */
    public View getViewForTag(final Object tag) {
        // A one-element array lets the anonymous operator return its match. The comparison is by
        // identity, so an equal but separate ItemInfo is not found.
        final View[] value = new View[1];
        mapOverItems(true, new ItemOperator() {
            @Override
            public boolean evaluate(ItemInfo info, View v, View parent) {
                if (info == tag) {
                    value[0] = v;
                    return true;
                }
                return false;
            }
        });
        return value[0];
    }

    /** The views of the items that launch the given intent's component. */
    public List<View> getViewForIntent(final Intent intent) {
        final ArrayList<View> views = new ArrayList<View>();
        // A null intent gives an empty list rather than a walk.
        if (intent == null) return views;
        final ComponentName component = intent.getComponent();
        mapOverItems(true, new ItemOperator() {
            @Override
            public boolean evaluate(ItemInfo info, View v, View parent) {
                Intent itemIntent = info.getIntent();
                // An item matches when the intents are filterEquals-equal, which ignores extras,
                // or when both name the same component. So a shortcut with extras still matches
                // its app.
                if (itemIntent != null && (intent.filterEquals(itemIntent)
                        || (component != null && component.equals(itemIntent.getComponent())))) {
                    views.add(v);
                }
                // The operator never stops the walk, so every match on the pages, in the dock and
                // in folders is collected.
                return false;
            }
        });
        return views;
    }

    /** The page or dock page holding the view, or null. */
    public CellLayout getParentCellLayoutForView(View v) {
        for (CellLayout layout : getWorkspaceAndHotseatCellLayouts()) {
            // Only each layout's shortcut container is searched, so a view inside a folder gives
            // null.
            if (layout.getShortcutsAndWidgets().indexOfChild(v) > -1) {
                return layout;
            }
        }
        return null;
    }

    /** The folder open over the workspace, or null. */
    public Folder getOpenFolder() {
        DragLayer dragLayer = mLauncher.getDragLayer();
        int count = dragLayer.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = dragLayer.getChildAt(i);
            if (child instanceof Folder) {
                Folder folder = (Folder) child;
                // A Folder child counts only when its info is marked opened. The first such folder
                // wins.
                if (folder.getInfo() != null && folder.getInfo().opened) {
                    return folder;
                }
            }
        }
        return null;
    }

    /** Whether the item is a shortcut to a URI (a web page, a contact...), not to an app. */
    public static boolean isUriShortcut(Launcher launcher, ItemInfo info) {
        if (info instanceof ShortcutInfo) {
            ShortcutInfo shortcut = (ShortcutInfo) info;
            // A ShortcutInfo with no component but with data counts even when the flag is not set.
            // Other item kinds never count.
            if (shortcut.isUriShortcut) return true;
            return shortcut.intent != null && shortcut.intent.getComponent() == null
                    && shortcut.intent.getData() != null;
        }
        return false;
    }

    // ---- Database ----------------------------------------------------------------------------

    /** Writes the cells of every item of the page that moved (requiresDbUpdate) to the database. */
    public void updateItemLocationsInDatabase(CellLayout cl) {
        int count = cl.getShortcutsAndWidgets().getChildCount();
        long screenId = getIdForScreen(cl);
        int container = LauncherSettings.Favorites.CONTAINER_DESKTOP;
        // getIdForScreen gives -1 for a dock page, and that switches the container to the dock.
        if (screenId == -1) {
            container = LauncherSettings.Favorites.CONTAINER_HOTSEAT;
        }
        for (int i = 0; i < count; i++) {
            View v = cl.getShortcutsAndWidgets().getChildAt(i);
            ItemInfo info = (ItemInfo) v.getTag();
            // Only flagged items are written, and the flag is cleared first, so each move is
            // written once.
            if (info != null && info.requiresDbUpdate) {
                info.requiresDbUpdate = false;
                CellLayout.LayoutParams lp = (CellLayout.LayoutParams) v.getLayoutParams();
                // A dock item's screen is the page's mHotseatScreenId plus its column. With
                // mHotseatScreenId 1200 and cellX 3, that gives 1203.
                long itemScreen = container == LauncherSettings.Favorites.CONTAINER_HOTSEAT
                        ? cl.mHotseatScreenId + lp.cellX : screenId;
                moveItemInDatabase(info, container, itemScreen, lp.cellX, lp.cellY);
            }
        }
    }

    /** Gives the item its new place and writes it, or adds it when it is not stored yet. */
    void moveItemInDatabase(ItemInfo item, long container, long screenId, int cellX, int cellY) {
        // An item never stored, marked NO_ID, is added as new. Otherwise its existing row is
        // moved.
        if (item.id == ItemInfo.NO_ID) {
            LauncherModel.addItemToDatabase(mLauncher, item, container, screenId, cellX, cellY, false);
        } else {
            LauncherModel.moveItemInDatabase(mLauncher, item, container, screenId, cellX, cellY);
        }
    }

    // ---- Dragging out ------------------------------------------------------------------------

    /** Starts dragging the item of the long-pressed cell; empty cells are ignored. */
    public void startDrag(CellLayout.CellInfo cellInfo) {
        View child = cellInfo.cell;
        // A long press while another drag runs is ignored, as well as empty cells.
        if (child == null || (mDragController != null && mDragController.isDragging())) {
            return;
        }
        // An item that is not on a page or in the dock (a folder item) is dragged by its folder.
        CellLayout layout = getParentCellLayoutForView(child);
        if (layout == null) return;
        // mDragInfo stays set until onDropCompleted. While it is set, onDragOver, acceptDrop and
        // onDrop treat its cell as the item being moved rather than a new one.
        mDragInfo = cellInfo;
        if (child.getTag() instanceof ItemInfo) {
            ItemInfo info = (ItemInfo) child.getTag();
            // The container and screen are copied from the tag, so the source position is known
            // while the drag lasts.
            mDragInfo.container = info.container;
            mDragInfo.screenId = info.screenId;
        }
        // The view stays in its layout but hidden, and its cells are freed so it can land on or
        // beside its old place. onDropCompleted reverses both when no target takes it.
        child.setVisibility(INVISIBLE);
        layout.markCellsAsUnoccupiedForView(child);
        beginDragShared(child, this);
    }

    /** Starts a drag of the picture of child, from where it stands, for the given source. */
    public void beginDragShared(View child, DragSource source) {
        // Focus and pressed highlights are cleared first, so they do not appear in the drag
        // picture.
        child.clearFocus();
        child.setPressed(false);
        final Bitmap b = createDragBitmap(child);
        // The outline is made from the picture before the picture is recycled at the end.
        mDragOutline = HolographicOutlineHelper.obtain(getContext()).createOutline(b);
        DragLayer dragLayer = mLauncher.getDragLayer();
        // The view's position in drag-layer coordinates lands in mTempXY. The returned scale is
        // the view's scale there, which the drag starts at.
        float scale = dragLayer.getLocationInDragLayer(child, mTempXY);
        int dragLayerX = mTempXY[0];
        int dragLayerY = mTempXY[1];
        Rect dragRect = new Rect(0, 0, b.getWidth(), b.getHeight());
        Point dragVisualizeOffset = null;
        if (child instanceof BubbleTextView) {
            // The drop outline should line up with the icon, not with the label.
            dragVisualizeOffset = new Point(0, child.getPaddingTop());
        }
        mDragController.startDrag(b, dragLayerX, dragLayerY, source, child.getTag(),
                DragController.DRAG_ACTION_MOVE, dragVisualizeOffset, dragRect, scale);
        b.recycle();
    }

    /** A picture of the view as it is drawn now. */
    Bitmap createDragBitmap(View v) {
        // A view not yet laid out has zero size, and createBitmap rejects that, so each side is at
        // least 1.
        int width = Math.max(1, v.getWidth());
        int height = Math.max(1, v.getHeight());
        Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(b);
        // View.draw does not apply the view's own scroll, which its parent normally does. Shifting
        // the canvas by the scroll captures what is on screen.
        canvas.translate(-v.getScrollX(), -v.getScrollY());
        v.draw(canvas);
        canvas.setBitmap(null);
        return b;
    }

    /** A drag of an item from outside (the edit-mode tray) starts: its outline comes from v. */
    public void onDragStartedWithItem(View v) {
        mDragOutline = HolographicOutlineHelper.obtain(getContext()).createOutline(createDragBitmap(v));
    }

    /** A drag of a widget from outside starts, with the given preview as its outline. */
    public void onDragStartedWithItem(PendingAddItemInfo info, Bitmap b, boolean clipAlpha) {
        int[] size = estimateItemSize(info.spanX, info.spanY, false);
        // The widget preview is scaled to the pixel size of the widget's span on the current page.
        // Each side is at least 1.
        mDragOutline = Bitmap.createScaledBitmap(b, Math.max(1, size[0]), Math.max(1, size[1]), true);
    }

    /** The size in pixels an item of the given span takes on a page. */
    public int[] estimateItemSize(int hSpan, int vSpan, boolean springLoaded) {
        int[] size = new int[2];
        if (getChildCount() > 0) {
            // The size is measured on the current page, clamped to the last child, at cell (0, 0).
            // Any page shares the same cell size.
            CellLayout cl = (CellLayout) getChildAt(Math.min(mCurrentPage, getChildCount() - 1));
            cl.cellToRect(0, 0, hSpan, vSpan, mTempRect);
            size[0] = mTempRect.width();
            size[1] = mTempRect.height();
            if (springLoaded) {
                // The multiply-assign truncates back to int. For example, 400 px at a factor of
                // 0.7 gives 280.
                size[0] *= mOverviewModeShrinkFactor;
                size[1] *= mOverviewModeShrinkFactor;
            }
            return size;
        }
        // With no pages there is nothing to measure, and both sides report Integer.MAX_VALUE.
        size[0] = Integer.MAX_VALUE;
        size[1] = Integer.MAX_VALUE;
        return size;
    }

    @Override
    public void onDragStart(DragSource source, Object info, int dragAction) {
        // Any drag clears the switching flag, even while a state animation still runs.
        mIsSwitchingState = false;
    }

    @Override
    public void onDragEnd() {
        // Every page and dock page drops its outline, not only the last target, because the drag
        // may have crossed several.
        for (CellLayout layout : getWorkspaceAndHotseatCellLayouts()) {
            layout.clearDragOutlines();
        }
        mDragOutline = null;
    }

    // ---- DragSource --------------------------------------------------------------------------

    @Override
    public boolean supportsFlingToDelete() {
        return true;
    }

    @Override
    public void onFlingToDeleteCompleted() {
    }

    /**
     * After a drag out of the workspace: an item that went elsewhere (a folder, the remove target)
     * leaves its page; an item that no target took goes back to its cell.
     */
    @Override
    public void onDropCompleted(View target, DropTarget.DragObject d, boolean success,
            boolean isFlingToDelete) {
        // mDragInfo.cell is null when onDrop already put the view into a folder. Then only the
        // reset below happens.
        if (mDragInfo != null && mDragInfo.cell != null) {
            View cell = mDragInfo.cell;
            CellLayout cellLayout = getParentCellLayoutForView(cell);
            // Another target took the item, so its view leaves the page. Its cells are not freed
            // again, since startDrag already freed them. A view that is itself a drop target is
            // also removed from the controller.
            if (success && target != this) {
                if (cellLayout != null) {
                    cellLayout.removeViewWithoutMarkingCells(cell);
                }
                if (cell instanceof DropTarget && mDragController != null) {
                    mDragController.removeDropTarget((DropTarget) cell);
                }
            } else if (!success || target == null) {
                cell.setVisibility(VISIBLE);
                if (cellLayout != null) {
                    cellLayout.markCellsAsOccupiedForView(cell);
                }
                if (d.dragView != null && d.dragView.getParent() != null && cellLayout != null) {
                    // The drag view's cleanup is not held back for an animation when the view is
                    // restored in place.
                    d.deferDragViewCleanupPostAnimation = false;
                }
            }
        }
        // The field is reset on every outcome, so the next startDrag begins with no leftover
        // source.
        mDragInfo = null;
    }

    // ---- DropTarget --------------------------------------------------------------------------

    @Override
    public boolean isDropEnabled() {
        return true;
    }

    /** The workspace takes drops anywhere over the home screen that no other target claims. */
    @Override
    public void getHitRectRelativeToDragLayer(Rect outRect) {
        DragLayer dragLayer = mLauncher.getDragLayer();
        outRect.set(0, 0, dragLayer.getWidth(), dragLayer.getHeight());
    }

    /** The page or dock page under the drag layer point. */
    CellLayout getDropLayoutAt(int x, int y) {
        // The dock wins when it is visible, attached and has pages, and its rectangle in
        // drag-layer coordinates contains the point. Its current page is returned.
        Hotseat hotseat = mLauncher.getHotseat();
        if (hotseat != null && hotseat.getVisibility() == VISIBLE && hotseat.getParent() != null
                && hotseat.getChildCount() > 0) {
            mLauncher.getDragLayer().getDescendantRectRelativeToSelf(hotseat, mTempRect);
            if (mTempRect.contains(x, y)) {
                return hotseat.getCurLayout();
            }
        }
        // Otherwise the result is the page being shown or scrolled to (getNextPage). It is null
        // when there are no pages or that child is the add page.
        if (getChildCount() == 0 || getChildAt(getNextPage()) == mAddPage) return null;
        return (CellLayout) getChildAt(getNextPage());
    }

    /** Maps the centre of the dragged picture into the layout's coordinates. */
    private void mapDragCenterToLayout(DropTarget.DragObject d, CellLayout layout, float[] out) {
        // The centre comes in drag-layer coordinates. It is mapped down into the layout's own
        // coordinates, truncated to whole pixels.
        d.getVisualCenter(out);
        int[] xy = mTempXY;
        xy[0] = (int) out[0];
        xy[1] = (int) out[1];
        mLauncher.getDragLayer().mapCoordInSelfToDescendent(layout, xy);
        out[0] = xy[0];
        out[1] = xy[1];
    }

    private boolean isDragOfShortcut(Object dragInfo) {
        // Only shortcuts and apps can make or join folders. Widgets, folders and other items never
        // do.
        return dragInfo instanceof ShortcutInfo || dragInfo instanceof AppInfo;
    }

    @Override
    public void onDragEnter(DragObject d) {
        // Each entry starts with no layout and a plain-move mode.
        mDragTargetLayout = null;
        mDragMode = DRAG_MODE_NONE;
    }

    @Override
    public void onDragOver(DragObject d) {
        CellLayout layout = getDropLayoutAt(d.x, d.y);
        // On leaving a layout, its outline is removed before the new layout is tracked.
        if (layout != mDragTargetLayout) {
            if (mDragTargetLayout != null) {
                mDragTargetLayout.clearDragOutlines();
            }
            mDragTargetLayout = layout;
        }
        if (layout == null) return;
        // dragInfo is cast to ItemInfo without a check, and spans of 0 or less count as 1.
        ItemInfo item = (ItemInfo) d.dragInfo;
        int spanX = Math.max(1, item.spanX);
        int spanY = Math.max(1, item.spanY);
        mapDragCenterToLayout(d, layout, mDragViewVisualCenter);
        // mTargetCell doubles as the output array. The cell under the drag centre decides the
        // mode, while the free cell for the outline is searched separately below.
        mTargetCell = layout.findNearestArea((int) mDragViewVisualCenter[0],
                (int) mDragViewVisualCenter[1], spanX, spanY, mTargetCell);
        View dragOverView = layout.getChildAt(mTargetCell[0], mTargetCell[1]);
        View dragged = mDragInfo == null ? null : mDragInfo.cell;
        if (dragOverView != dragged) {
            // The long press became a move: its menu goes.
            dismissQuickAction();
        }

        int newMode = DRAG_MODE_NONE;
        // Only a shortcut or app over another item's cell changes the mode. Over a shortcut icon
        // it becomes create-folder, over a folder that accepts the item it becomes add-to-folder.
        if (dragOverView != null && dragOverView != dragged && isDragOfShortcut(d.dragInfo)) {
            if (dragOverView.getTag() instanceof ShortcutInfo && dragOverView instanceof BubbleTextView) {
                newMode = DRAG_MODE_CREATE_FOLDER;
            } else if (dragOverView instanceof FolderIcon
                    && ((FolderIcon) dragOverView).acceptDrop(d.dragInfo)) {
                newMode = DRAG_MODE_ADD_TO_FOLDER;
            }
        }
        // Folder enter and exit calls come in pairs. Moving from one folder to another exits the
        // old one first, and any other mode exits the current one.
        if (newMode == DRAG_MODE_ADD_TO_FOLDER) {
            if (mDragOverFolderIcon != dragOverView) {
                if (mDragOverFolderIcon != null) mDragOverFolderIcon.onDragExit(d.dragInfo);
                mDragOverFolderIcon = (FolderIcon) dragOverView;
                mDragOverFolderIcon.onDragEnter(d.dragInfo);
            }
        } else if (mDragOverFolderIcon != null) {
            mDragOverFolderIcon.onDragExit(d.dragInfo);
            mDragOverFolderIcon = null;
        }
        mDragMode = newMode;
        // On a plain move, the outline goes to the nearest vacant area for the span. The folder
        // modes show no outline, since the item takes no cell there.
        if (newMode == DRAG_MODE_NONE) {
            int[] vacant = layout.findNearestVacantArea((int) mDragViewVisualCenter[0],
                    (int) mDragViewVisualCenter[1], spanX, spanY, dragged, new int[2]);
            layout.visualizeDropLocation(mDragOutline, vacant[0], vacant[1], spanX, spanY);
        } else {
            layout.clearDragOutlines();
        }
    }

    @Override
    public void onDragExit(DragObject d) {
        if (!d.dragComplete) {
            // The long-pressed item left the pages (for a drop target): its menu goes.
            dismissQuickAction();
        }
        if (mDragTargetLayout != null) {
            mDragTargetLayout.clearDragOutlines();
        }
        if (mDragOverFolderIcon != null) {
            mDragOverFolderIcon.onDragExit(d.dragInfo);
            mDragOverFolderIcon = null;
        }
        // A completed drag keeps the layout reference, and onDragEnter resets it at the next drag.
        if (!d.dragComplete) {
            mDragTargetLayout = null;
        }
    }

    /**
     * The item may land when the target page has room for it, or when it goes onto an icon (a new
     * folder) or into a folder. Otherwise the out-of-space message shows.
     */
    @Override
    public boolean acceptDrop(DragObject d) {
        // The target cell is computed the same way as in onDragOver and onDrop, so all three agree
        // on the outcome.
        CellLayout layout = getDropLayoutAt(d.x, d.y);
        if (layout == null) return false;
        ItemInfo item = (ItemInfo) d.dragInfo;
        int spanX = Math.max(1, item.spanX);
        int spanY = Math.max(1, item.spanY);
        mapDragCenterToLayout(d, layout, mDragViewVisualCenter);
        mTargetCell = layout.findNearestArea((int) mDragViewVisualCenter[0],
                (int) mDragViewVisualCenter[1], spanX, spanY, mTargetCell);
        View dragged = mDragInfo == null ? null : mDragInfo.cell;
        if (willCreateUserFolder(item, layout, mTargetCell, dragged)
                || willAddToExistingUserFolder(item, layout, mTargetCell)) {
            return true;
        }
        int[] vacant = layout.findNearestVacantArea((int) mDragViewVisualCenter[0],
                (int) mDragViewVisualCenter[1], spanX, spanY, dragged, new int[2]);
        // A negative x means no free area fits the span. The out-of-space message is told whether
        // the layout is the dock.
        if (vacant[0] < 0) {
            boolean isHotseat = layout.isHotseat();
            if (mLauncher != null) {
                mLauncher.showOutOfSpaceMessage(isHotseat);
            }
            return false;
        }
        return true;
    }

    boolean willCreateUserFolder(ItemInfo info, CellLayout target, int[] targetCell, View dragged) {
        // No target cell, an empty cell, or the dragged item's own view gives false. So an icon
        // dropped on itself moves rather than making a folder.
        if (targetCell == null || targetCell[0] < 0) return false;
        View dropOverView = target.getChildAt(targetCell[0], targetCell[1]);
        if (dropOverView == null || dropOverView == dragged) return false;
        boolean aboveShortcut = dropOverView.getTag() instanceof ShortcutInfo
                && dropOverView instanceof BubbleTextView;
        return aboveShortcut && isDragOfShortcut(info);
    }

    boolean willAddToExistingUserFolder(Object dragInfo, CellLayout target, int[] targetCell) {
        if (targetCell == null || targetCell[0] < 0) return false;
        View dropOverView = target.getChildAt(targetCell[0], targetCell[1]);
        // The folder icon's own acceptDrop decides whether the item may join.
        return dropOverView instanceof FolderIcon && ((FolderIcon) dropOverView).acceptDrop(dragInfo);
    }

    /** The screen id an item dropped on the layout at the cell gets. */
    private long screenIdForDrop(CellLayout layout, int cellX) {
        // A vertical dock counts slots from the bottom: with 5 rows, a drop on row 1 gives offset
        // 5 - 1 - 1 = 3. Otherwise the column is the offset. At its only call, mTargetCell already
        // equals the vacant cell.
        if (layout.isHotseat()) {
            return layout.mHotseatScreenId + (Hotseat.hasVerticalHotseat()
                    ? layout.getCountY() - 1 - mTargetCell[1] : cellX);
        }
        return getIdForScreen(layout);
    }

    @Override
    public void onDrop(final DragObject d) {
        final CellLayout layout = getDropLayoutAt(d.x, d.y);
        if (layout == null) return;
        // Dock drops and page drops are stored under different containers. screenIdForDrop then
        // encodes the slot or the page.
        final long container = layout.isHotseat() ? LauncherSettings.Favorites.CONTAINER_HOTSEAT
                : LauncherSettings.Favorites.CONTAINER_DESKTOP;
        ItemInfo item = (ItemInfo) d.dragInfo;
        int spanX = Math.max(1, item.spanX);
        int spanY = Math.max(1, item.spanY);
        mapDragCenterToLayout(d, layout, mDragViewVisualCenter);
        mTargetCell = layout.findNearestArea((int) mDragViewVisualCenter[0],
                (int) mDragViewVisualCenter[1], spanX, spanY, mTargetCell);
        final View dragged = mDragInfo == null ? null : mDragInfo.cell;

        // Onto an icon: both go into a new folder.
        if (willCreateUserFolder(item, layout, mTargetCell, dragged)) {
            View target = layout.getChildAt(mTargetCell[0], mTargetCell[1]);
            // An app is turned into a shortcut before the folder is made, since folders hold
            // ShortcutInfo.
            ShortcutInfo dragShortcut = toShortcut(item);
            if (dragged != null) {
                // The dragged view leaves its old layout. Setting mDragInfo.cell to null tells
                // onDropCompleted that there is no view left to restore.
                getParentCellLayoutForView(dragged).removeViewWithoutMarkingCells(dragged);
                mDragInfo.cell = null;
            }
            createUserFolder(target, dragShortcut, layout, container, d);
            return;
        }
        // Onto a folder: the item goes in.
        if (willAddToExistingUserFolder(item, layout, mTargetCell)) {
            FolderIcon fi = (FolderIcon) layout.getChildAt(mTargetCell[0], mTargetCell[1]);
            if (dragged != null) {
                getParentCellLayoutForView(dragged).removeViewWithoutMarkingCells(dragged);
                mDragInfo.cell = null;
            }
            // The folder icon takes the item itself, and the workspace writes nothing here.
            fi.onDrop(d);
            return;
        }

        int[] vacant = layout.findNearestVacantArea((int) mDragViewVisualCenter[0],
                (int) mDragViewVisualCenter[1], spanX, spanY, dragged, new int[2]);
        // When no free area fits, the drop changes nothing.
        if (vacant[0] < 0) return;
        mTargetCell = vacant;
        long screenId = screenIdForDrop(layout, vacant[0]);

        if (dragged != null) {
            // A move within the pages and the dock.
            CellLayout oldLayout = getParentCellLayoutForView(dragged);
            // Moving to another layout re-parents the view with its same params object, with the
            // new cell set before it is added.
            if (oldLayout != layout) {
                oldLayout.removeViewWithoutMarkingCells(dragged);
                CellLayout.LayoutParams lp = (CellLayout.LayoutParams) dragged.getLayoutParams();
                lp.cellX = vacant[0];
                lp.cellY = vacant[1];
                layout.addViewToCellLayout(dragged, -1, (int) item.id, lp, false);
                if (dragged instanceof BubbleTextView) {
                    ((BubbleTextView) dragged).setIsHotseat(layout.isHotseat());
                }
            }
            CellLayout.LayoutParams lp = (CellLayout.LayoutParams) dragged.getLayoutParams();
            // Both the cell and the temporary cell get the new place, and the span becomes the
            // item's span, at least 1.
            lp.cellX = lp.tmpCellX = vacant[0];
            lp.cellY = lp.tmpCellY = vacant[1];
            lp.cellHSpan = spanX;
            lp.cellVSpan = spanY;
            lp.isLockedToGrid = true;
            // The old cells were freed in startDrag, so only the new ones are taken here.
            layout.markCellsAsOccupiedForView(dragged);
            moveItemInDatabase(item, container, screenId, vacant[0], vacant[1]);
            dragged.requestLayout();
            // The database gets the place from screenIdForDrop, so a dock drop stores the packed
            // slot id.
            animateDropInto(d, dragged);
        } else {
            onDropExternal(d, layout, container, screenId, vacant);
        }
    }

    /** Lets the drag view land on the view that now shows the item, then removes it. */
    private void animateDropInto(final DragObject d, final View child) {
        // Without a drag view, the child simply stays visible where it is.
        if (d.dragView == null) return;
        child.setVisibility(INVISIBLE);
        // Cleanup of the drag view is deferred. The landing animation ends by running
        // d.postAnimationRunnable.
        d.deferDragViewCleanupPostAnimation = true;
        // The new place is known only after the next layout.
        child.post(new Runnable() {
            @Override
            public void run() {
                mLauncher.getDragLayer().animateViewIntoPosition(d.dragView, child, d.postAnimationRunnable);
            }
        });
    }

    /** An item from the drawer, a folder or the edit-mode tray lands on a free cell. */
    private void onDropExternal(DragObject d, CellLayout layout, long container, long screenId,
            int[] cell) {
        Object info = d.dragInfo;
        final ShortcutInfo shortcut;
        // An app becomes a new shortcut through makeShortcut. A shortcut is placed as it is.
        if (info instanceof AppInfo) {
            shortcut = ((AppInfo) info).makeShortcut();
        } else if (info instanceof ShortcutInfo) {
            shortcut = (ShortcutInfo) info;
        } else {
            // The launcher's own widgets are added by the launcher, which hosts them.
            if (info instanceof PendingAddKKWidgetInfo) {
                PendingAddKKWidgetInfo widget = (PendingAddKKWidgetInfo) info;
                mLauncher.addKKWidgetFromDrop(widget, container, screenId, cell,
                        new int[]{widget.spanX, widget.spanY}, null);
            }
            // Items other than apps, shortcuts and PendingAddKKWidgetInfo are not placed here. For
            // all of them the drag view is cleaned up without deferral.
            d.deferDragViewCleanupPostAnimation = false;
            return;
        }
        View view = createShortcut(layout, shortcut);
        // The item is written before addInScreen, which reads the item's id for the view.
        moveItemInDatabase(shortcut, container, screenId, cell[0], cell[1]);
        addInScreen(view, container, screenId, cell[0], cell[1], 1, 1, false);
        if (container == LauncherSettings.Favorites.CONTAINER_HOTSEAT) {
            // addInScreen takes the dock cell from the slot; the dropped cell is what counts.
            CellLayout.LayoutParams lp = (CellLayout.LayoutParams) view.getLayoutParams();
            // The cells are freed at the slot-derived place first and then taken at the dropped
            // cell, so the occupancy grid matches the params.
            layout.markCellsAsUnoccupiedForView(view);
            lp.cellX = cell[0];
            lp.cellY = cell[1];
            layout.markCellsAsOccupiedForView(view);
        }
        animateDropInto(d, view);
    }

    private ShortcutInfo toShortcut(ItemInfo info) {
        return info instanceof AppInfo ? ((AppInfo) info).makeShortcut() : (ShortcutInfo) info;
    }

    /**
     * Replaces the icon under the drop with a new folder holding that icon's item and the dropped
     * one, both written to the database as the folder's items.
     */
    FolderIcon createUserFolder(View target, ShortcutInfo dropped, CellLayout layout, long container,
            final DragObject d) {
        // The target's tag is cast to ShortcutInfo, and the target's cell becomes the folder's
        // cell.
        ShortcutInfo destInfo = (ShortcutInfo) target.getTag();
        CellLayout.LayoutParams lp = (CellLayout.LayoutParams) target.getLayoutParams();
        int cellX = lp.cellX;
        int cellY = lp.cellY;
        long screenId = destInfo.screenId;
        // On a page, the screen is the layout's id. In the dock, the target item's own screen id
        // is kept.
        if (container == LauncherSettings.Favorites.CONTAINER_DESKTOP) {
            screenId = getIdForScreen(layout);
        }
        // The target leaves before the folder takes its cell.
        layout.removeView(target);
        FolderIcon fi = addFolder(layout, container, screenId, cellX, cellY);
        // Cells of -1 leave both items to be placed inside the folder. The target's item goes in
        // first, then the dropped one.
        destInfo.cellX = -1;
        destInfo.cellY = -1;
        dropped.cellX = -1;
        dropped.cellY = -1;
        fi.addItem(destInfo);
        fi.addItem(dropped);
        // d is null when the call comes from createFolderWithDragviews.
        if (d != null && d.dragView != null) {
            d.deferDragViewCleanupPostAnimation = false;
        }
        return fi;
    }

    /** Adds an empty folder at the cell and stores it. */
    public FolderIcon addFolder(CellLayout layout, long container, long screenId, int cellX, int cellY) {
        final FolderInfo folderInfo = new FolderInfo();
        folderInfo.title = getResources().getText(R.string.folder_name);
        folderInfo.spanX = 1;
        folderInfo.spanY = 1;
        // The folder is stored before its icon is made, so the icon is built from the stored info.
        LauncherModel.addItemToDatabase(mLauncher, folderInfo, container, screenId, cellX, cellY, false);
        FolderIcon newFolder = FolderIcon.fromXml(R.layout.folder_icon, mLauncher, layout, folderInfo,
                LauncherAppState.getInstance().getIconCache());
        // In the dock, the view is added at the given cell directly, because addInScreen would
        // recompute the dock cell from the screen id.
        if (container == LauncherSettings.Favorites.CONTAINER_HOTSEAT) {
            CellLayout.LayoutParams lp = new CellLayout.LayoutParams(cellX, cellY, 1, 1);
            newFolder.setLayoutParams(lp);
            layout.addViewToCellLayout(newFolder, -1, (int) folderInfo.id, lp, true);
            newFolder.setOnLongClickListener(mLongClickListener);
        } else {
            addInScreen(newFolder, container, screenId, cellX, cellY, 1, 1, false);
        }
        return newFolder;
    }

    // ---- Scrolling while dragging ------------------------------------------------------------

    @Override
    public boolean onEnterScrollArea(int x, int y, int direction) {
        // Over the dock the edge does not turn pages.
        Hotseat hotseat = mLauncher.getHotseat();
        if (hotseat != null && hotseat.getParent() != null) {
            mLauncher.getDragLayer().getDescendantRectRelativeToSelf(hotseat, mTempRect);
            if (mTempRect.contains(x, y)) return false;
        }
        // A scroll is allowed only toward an existing page. From page 0, scrolling left gives -1
        // and is refused.
        int page = getNextPage() + (direction == DragController.SCROLL_LEFT ? -1 : 1);
        return page >= 0 && page < getChildCount();
    }

    @Override
    public boolean onExitScrollArea() {
        return true;
    }

    // ---- States ------------------------------------------------------------------------------

    public boolean isInOverviewMode() {
        return mState == State.OVERVIEW;
    }

    public boolean isSmall() {
        // OVERVIEW counts as small, so moveToDefaultScreen and the looping swipe both hold back in
        // edit mode.
        return mState == State.SMALL || mState == State.SPRING_LOADED || mState == State.OVERVIEW;
    }

    public boolean workspaceInModalState() {
        return mState != State.NORMAL;
    }

    public boolean isFinishedSwitchingState() {
        return !mIsSwitchingState;
    }

    /** Whether swiping past the last page comes back to the first (a setting). */
    public boolean isLooper() {
        // The setting is read on every call, so a change applies at the next swipe.
        return SettingData.getDesktopEnableInfiniteScrolling(getContext());
    }

    /**
     * Whether the pages rest at their last page, where a further pull to the left brings in the
     * app library from the right.
     */
    public boolean overScrollEnd() {
        // With no pages, the last index is 0. The current page and the target page must both be
        // the last page, with no motion.
        int last = Math.max(0, getChildCount() - 1);
        return mCurrentPage == last && getNextPage() == last && !isPageMoving();
    }

    /** Shows the page chosen as home in the settings. */
    public void moveToDefaultScreen(boolean animate) {
        // The setting is clamped to existing pages: 5 with three pages gives page 2. In a small
        // state the page stays as it is but still gets focus.
        int page = Math.max(0, Math.min(SettingData.getDefaultHomeScreen(getContext()), getChildCount() - 1));
        if (!isSmall()) {
            if (animate) {
                snapToPage(page);
            } else {
                setCurrentPage(page);
            }
        }
        View child = getChildAt(page);
        if (child != null) {
            child.requestFocus();
        }
    }

    /** Shrinks the pages and shows the edit-mode panel. */
    public void enterOverviewMode(boolean animate) {
        // Entering edit mode again while already in it does nothing.
        if (mState == State.OVERVIEW) return;
        setState(State.OVERVIEW, animate);
    }

    /** Back from edit mode to the normal pages, on snapPage when it is not -1. */
    public void exitOverviewMode(int snapPage, boolean animate) {
        if (mState != State.OVERVIEW) return;
        // The snap starts before the state switch, so the page moves while the pages grow back.
        if (snapPage != -1) {
            snapToPage(snapPage);
        }
        setState(State.NORMAL, animate);
    }

    private void setState(final State state, boolean animate) {
        // Cancelling runs the old set's end listener at once. Its flag reset and panel hiding
        // happen before the new state applies.
        if (mStateAnimation != null) {
            mStateAnimation.cancel();
            mStateAnimation = null;
        }
        mState = state;
        final boolean overview = state == State.OVERVIEW;
        // The add page is added or removed before any scaling, so it scales with the other pages.
        showAddPage(overview);
        final float scale = overview ? mOverviewModeShrinkFactor : 1f;
        final float backgroundAlpha = overview ? 1f : 0f;
        final View overviewPanel = mLauncher.mOverviewPanel;
        final Hotseat hotseat = mLauncher.getHotseat();
        // Page backgrounds switch at once, without animation, in both directions.
        for (int i = 0; i < getChildCount(); i++) {
            ((CellLayout) getChildAt(i)).setBackgroundAlpha(backgroundAlpha);
        }
        if (overviewPanel != null) {
            // The panel is made visible first so it can fade in. When leaving edit mode it is
            // hidden at the end of the fade, or right away without animation.
            overviewPanel.setVisibility(VISIBLE);
        }
        if (!animate) {
            setScaleX(scale);
            setScaleY(scale);
            if (hotseat != null) hotseat.setAlpha(overview ? 0f : 1f);
            if (overviewPanel != null) {
                overviewPanel.setAlpha(overview ? 1f : 0f);
                overviewPanel.setVisibility(overview ? VISIBLE : GONE);
            }
            invalidateIcons();
            return;
        }
        // Drag and touch code can test isFinishedSwitchingState while the set runs.
        mIsSwitchingState = true;
        mStateAnimation = LauncherAnimUtils.createAnimatorSet();
        ArrayList<Animator> anims = new ArrayList<Animator>();
        anims.add(ObjectAnimator.ofFloat(this, "scaleX", scale));
        anims.add(ObjectAnimator.ofFloat(this, "scaleY", scale));
        if (hotseat != null) anims.add(ObjectAnimator.ofFloat(hotseat, "alpha", overview ? 0f : 1f));
        if (overviewPanel != null) {
            anims.add(ObjectAnimator.ofFloat(overviewPanel, "alpha", overview ? 1f : 0f));
        }
        mStateAnimation.playTogether(anims);
        mStateAnimation.setDuration(getResources().getInteger(R.integer.config_overviewTransitionTime));
        mStateAnimation.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mIsSwitchingState = false;
                // Only leaving edit mode hides the panel. Entering leaves it visible at alpha 1.
                if (overviewPanel != null && !overview) {
                    overviewPanel.setVisibility(GONE);
                }
                mStateAnimation = null;
                invalidateIcons();
            }
        });
        mStateAnimation.start();
    }

    /**
     * Edit mode's last page, a plus sign: a tap adds an empty page before it, saved in the
     * workspace screens.
     */
    private void showAddPage(boolean show) {
        // The add page is built once, on first use, and kept for later entries into edit mode.
        if (mAddPage == null) {
            mAddPage = new CellLayout(getContext());
            mAddPage.setBackgroundResource(R.drawable.workspace_add_page);
            mAddPage.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The new id comes from the provider. The page is appended before the add
                    // page, given the edit-mode background, and the new order is saved.
                    long screenId = LauncherModel.getProvider(getContext()).generateNewScreenId();
                    insertNewWorkspaceScreen(screenId);
                    mWorkspaceScreens.get(screenId).setBackgroundAlpha(1f);
                    LauncherModel.updateWorkspaceScreenOrder(getContext(), mScreenOrder);
                }
            });
        }
        // The add page is added only when detached and removed only when it is this view's child,
        // so repeated calls change nothing.
        if (show && mAddPage.getParent() == null) {
            addView(mAddPage, new PagedView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        } else if (!show && mAddPage.getParent() == this) {
            removeView(mAddPage);
        }
    }

    private CellLayout mAddPage;

    /** Icons draw their edit-mode marks by the state, so they draw again when it changes. */
    private void invalidateIcons() {
        // The walk does not recurse, so items inside folders are not redrawn.
        mapOverItems(false, new ItemOperator() {
            @Override
            public boolean evaluate(ItemInfo info, View view, View parent) {
                view.invalidate();
                return false;
            }
        });
    }

    public void setHotseatTranslationAndAlpha(Direction direction, float translation, float alpha) {
        Hotseat hotseat = mLauncher.getHotseat();
        if (hotseat == null) return;
        // Y moves the dock vertically, and any other direction moves it horizontally. The alpha is
        // set in both cases.
        if (direction == Direction.Y) {
            hotseat.setTranslationY(translation);
        } else {
            hotseat.setTranslationX(translation);
        }
        hotseat.setAlpha(alpha);
    }

    public void setWorkspaceYTranslationAndAlpha(float translation, float alpha) {
        setTranslationY(translation);
        setAlpha(alpha);
    }

    /** The page indicator of the home screen, even when it is hidden by the settings. */
    public PageIndicator getPageIndicatorFouce() {
        // When the field is null, the indicator is looked up by id in the drag layer.
        if (mPageIndicator != null) return mPageIndicator;
        View v = mLauncher.getDragLayer().findViewById(R.id.page_indicator);
        return v instanceof PageIndicator ? (PageIndicator) v : null;
    }

    @Override
    protected void setPageIndicator(boolean visible) {
        // The setting can force the indicator hidden even when the caller asks to show it.
        super.setPageIndicator(visible && !SettingData.getDesktopHideDesktopIndicator(getContext()));
    }

    /**
     * The menu of a long-pressed icon or folder, beside the drag it starts: edit the icon
     * (EditItemInfo), app info, uninstall. The QuickAction factories leave out what an item
     * doesn't offer.
     */
    void showQuickAction(final View v) {
        final ItemInfo info = (ItemInfo) v.getTag();
        Rect anchor = new Rect();
        // The menu is anchored to the item's visible rectangle in screen coordinates.
        v.getGlobalVisibleRect(anchor);
        mQuickAction = new QuickAction(mLauncher, null, anchor, v, new QuickAction.onActionListener() {
            @Override
            public void onActionClick(QuickAction action, int id, View anchorView, Object target) {
                // Only a ShortcutInfo yields a package. App info and uninstall do nothing without
                // one.
                String pkg = info instanceof ShortcutInfo ? ((ShortcutInfo) info).getPackageName() : null;
                if (id == QuickAction.ACTION_ITEM_EDIT_ICON) {
                    mLauncher.mEditItemInfo = new EditItemInfo(mLauncher, v, mLauncher.mIconCache, Launcher.State.WORKSPACE);
                    // Folders give the dialog a picture of their icon, while shortcuts give null.
                    mLauncher.mEditItemInfo.showEditIconDialog(info, v instanceof FolderIcon ? createDragBitmap(v) : null);
                } else if (id == QuickAction.ACTION_ITEM_APP_INFO && pkg != null) {
                    FocusHelper.viewAppDetail(mLauncher, pkg);
                } else if (id == QuickAction.ACTION_ITEM_UNINSTALL && pkg != null) {
                    FocusHelper.uninstallApp(mLauncher, pkg);
                }
            }
        });
        ArrayList<QuickAction.QuickActionItem> items = new ArrayList<QuickAction.QuickActionItem>();
        items.add(QuickAction.createEditIconItem(v, info, R.drawable.quick_item_ic_edit, R.string.quickmenu_edit_dialog_title));
        // Only shortcuts get the app-info and uninstall entries. A factory may return null, and
        // null entries are skipped below.
        if (info instanceof ShortcutInfo) {
            items.add(QuickAction.createAppInfoItem(mLauncher, info, R.drawable.quick_item_ic_appinfo, R.string.quickmenu_info));
            items.add(QuickAction.createUninstallItem(mLauncher, info, R.drawable.quick_item_ic_uninstall, R.string.quickmenu_uninstall));
        }
        for (QuickAction.QuickActionItem item : items) {
            if (item != null) {
                mQuickAction.addItem(item.getId(), item.getIconRes(), item.getTextRes());
            }
        }
        mQuickAction.show();
    }

    public void dismissQuickAction() {
        if (mQuickAction != null) {
            mQuickAction.dismiss();
            mQuickAction = null;
        }
    }

    /**
     * Moves the icons of the current page up and left, into the first free cells in reading order,
     * and writes the new cells.
     */
    public void tidyByShakeLeftUp() {
        // Only the current page is tidied, and a workspace with no pages is left alone.
        if (getChildCount() == 0) return;
        CellLayout layout = (CellLayout) getChildAt(mCurrentPage);
        ArrayList<View> views = layout.getAllChildInReadingOrder();
        int delay = 0;
        float step = 30.0f;
        int[] cell = new int[2];
        for (View v : views) {
            // Widgets and other views keep their cells and are never moved.
            if (!(v instanceof BubbleTextView) && !(v instanceof FolderIcon)) continue;
            CellLayout.LayoutParams lp = (CellLayout.LayoutParams) v.getLayoutParams();
            layout.markCellsAsUnoccupiedForView(v);
            // An icon moves only when the first free cell comes earlier in reading order, by index
            // countX * y + x. With 4 columns, an icon at (1, 2), index 9, moves to a free (3, 0),
            // index 3.
            if (layout.findCellForSpan(cell, lp.cellHSpan, lp.cellVSpan)
                    && layout.getCountX() * cell[1] + cell[0] < layout.getCountX() * lp.cellY + lp.cellX) {
                layout.markCellsAsOccupiedForView(v);
                layout.animateChildToPosition(v, cell[0], cell[1], 150, delay, true, true);
                ((ItemInfo) v.getTag()).requiresDbUpdate = true;
                // The delay grows by a shrinking step and the compound add truncates to int: 0,
                // 30, 57, 81, 102 ms for the first five moves.
                delay += step;
                step *= 0.9f;
            } else {
                layout.markCellsAsOccupiedForView(v);
            }
        }
        // Only the flagged icons are written, through the dock or desktop container as the layout
        // gives.
        updateItemLocationsInDatabase(layout);
    }

    /** Puts the icons selected in edit mode into a new folder at the first selected icon's cell. */
    public void createFolderWithDragviews() {
        final ArrayList<View> selected = new ArrayList<View>();
        // Only selected shortcut icons on the pages and in the dock count, not items inside
        // folders.
        mapOverItems(false, new ItemOperator() {
            @Override
            public boolean evaluate(ItemInfo info, View view, View parent) {
                if (view instanceof BubbleTextView && view.isSelected() && info instanceof ShortcutInfo) {
                    selected.add(view);
                }
                return false;
            }
        });
        // Fewer than two selected icons make no folder.
        if (selected.size() < 2) {
            return;
        }
        View first = selected.get(0);
        CellLayout layout = getParentCellLayoutForView(first);
        // The first icon's layout decides the container. Selected icons may lie on other pages,
        // and each is removed from its own layout.
        long container = layout.isHotseat() ? LauncherSettings.Favorites.CONTAINER_HOTSEAT
                : LauncherSettings.Favorites.CONTAINER_DESKTOP;
        ShortcutInfo second = (ShortcutInfo) selected.get(1).getTag();
        // The second icon is removed first, and the first icon's cell becomes the folder's cell.
        getParentCellLayoutForView(selected.get(1)).removeView(selected.get(1));
        ((BubbleTextView) first).setSelected(false);
        FolderIcon fi = createUserFolder(first, second, layout, container, null);
        for (int i = 2; i < selected.size(); i++) {
            View v = selected.get(i);
            getParentCellLayoutForView(v).removeView(v);
            // The remaining icons join the folder in the order of the walk.
            fi.addItem((ShortcutInfo) v.getTag());
        }
    }

    /**
     * The home screen's swipes, pinches and taps run their gesture actions (HomeGestures); the rest
     * of a touch whose long press showed the desktop lock dialog runs none.
     */
    private final com.jallevia.launcher.gesture.HomeGestures mHomeGestures =
            new com.jallevia.launcher.gesture.HomeGestures();

    @Override
    public boolean dispatchTouchEvent(android.view.MotionEvent ev) {
        // Gestures run only in NORMAL state while the lock dialog is not open. The event is always
        // dispatched normally as well, so gestures watch touches without consuming them.
        if (mLauncher != null && mState == State.NORMAL && !mLauncher.isAlreadyOpenLockDialog) {
            mHomeGestures.onTouchEvent(mLauncher, this, ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * With infinite scrolling on, a swipe past the last page comes back to the first, and one
     * before the first goes to the last.
     */
    @Override
    protected void onTouchReleased(float x, int velocityX) {
        int count = getChildCount();
        if (count > 1 && isLooper() && !isSmall()) {
            int deltaX = (int) (x - mDownMotionX);
            // A swipe counts past 40% of the page step or past the fling velocity. With a 1080 px
            // step, that is 432 px to the left for forward.
            boolean forward = deltaX < -getPageStep() * 0.4f || velocityX < -mFlingThresholdVelocity;
            boolean backward = deltaX > getPageStep() * 0.4f || velocityX > mFlingThresholdVelocity;
            // The swipe wraps only at the two ends. Any other release goes to PagedView's normal
            // handling.
            if (forward && mCurrentPage == count - 1) {
                snapToPage(0);
                return;
            } else if (backward && mCurrentPage == 0) {
                snapToPage(count - 1);
                return;
            }
        }
        super.onTouchReleased(x, velocityX);
    }
}
