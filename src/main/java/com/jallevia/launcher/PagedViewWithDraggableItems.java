/*
 * Paged container whose child items can be long-pressed into either a drag or a quick-action
 * popup. Both onInterceptTouchEvent and onTouchEvent feed handleTouchEvent, which resets drag
 * state on touch-down and, on a move, may call determineDraggingStart. An item marks itself as the
 * drag candidate through onTouch, which has to run before the move that starts a drag. In the
 * IOS-style mode a long click builds and shows a QuickAction popup and sets the static
 * isLongClickIOS, so the next intercepted move is consumed. Otherwise a long click starts a drag
 * once several launcher and lock conditions pass, and while dragging, scroll detection is skipped.
 */
package com.jallevia.launcher;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.util3.SizeFormatter;
import com.model.x.launcher.R;
import com.jallevia.launcher.setting.data.SettingData;
import com.jallevia.launcher.util.BackupUtil;
import com.jallevia.launcher.widget.QuickAction;

abstract public class PagedViewWithDraggableItems extends PagedView
                implements View.OnLongClickListener, View.OnTouchListener {

    private final Rect mTempRect = new Rect();
    private boolean mIsDragging;
    /**
     * Set by onTouch when an item is touched. A drag can start only while this is non-null.
     */
    private View mLastTouchedItem;
    /**
     * Minimum ratio of vertical to horizontal movement for a drag to start, supplied through
     * setDragSlopeThreshold.
     */
    private float mDragSlopeThreshold;
    private boolean mIsDragEnabled;
    private QuickAction mQuickAction;
    protected boolean mIsScrollVertical = false;
    Launcher mLauncher;

    public PagedViewWithDraggableItems(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagedViewWithDraggableItems(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The context must be a Launcher, or this cast throws ClassCastException.
        mLauncher = (Launcher)context;
    }

    private void handleTouchEvent(MotionEvent ev) {
        final int action = ev.getAction();
        switch(action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // Each new gesture starts with no drag and no touched item.
                mIsDragging = false;
                mLastTouchedItem = null;
                mIsDragEnabled = false;
                mIsDragEnabled = true;
                break;
            case MotionEvent.ACTION_MOVE:
                // A drag is considered only when no page scroll is under way and no drag has begun
                // yet.
                if (mTouchState != TOUCH_STATE_SCROLLING && !mIsDragging && mIsDragEnabled) {
                    determineDraggingStart(ev);
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                break;
        }
    }

    protected boolean beginDragging(View v) {
        boolean wasDragging = mIsDragging;
        mIsDragging = true;
        // Returns true only on the change from not dragging to dragging, so repeated calls report
        // one start.
        return !wasDragging;
    }

    protected void determineDraggingStart(android.view.MotionEvent ev) {
        final int pointerIndex = ev.findPointerIndex(mActivePointerId);
        final float x = ev.getX(pointerIndex);
        final float y = ev.getY(pointerIndex);
        // Distances are measured from the last motion position recorded by PagedView for the
        // active pointer.
        final int xDiff = (int) Math.abs(x - mLastMotionX);
        final int yDiff = (int) Math.abs(y - mLastMotionY);

        // Despite its name, this flag compares the vertical distance with the touch slop.
        boolean xMoved = yDiff > mTouchSlop;
        // Float division makes a zero horizontal distance give Infinity. With a threshold of 1.5,
        // moving 30 down and 10 across gives 3.0, so a drag starts.
        boolean yMoved = ((float) yDiff / xDiff) > mDragSlopeThreshold;

        if (yMoved && xMoved) {
            if (mLastTouchedItem != null) {
                beginDragging(mLastTouchedItem);
                // The flag is cleared even if the page was not the one that scheduled the long
                // press.
                if (mAllowLongPress) {
                    mAllowLongPress = false;
                    // Try canceling the long press. It could also have been scheduled
                    // by a distant descendant, so use the mAllowLongPress flag to block
                    // everything
                    final View currentPage = getPageAt(mCurrentPage);
                    if (currentPage != null) currentPage.cancelLongPress();
                }
            }
        }
    }

    @Override
    protected void determineScrollingStart(MotionEvent ev) {
        // While an item is dragged, the pager never starts scrolling.
        if (!mIsDragging) {
            super.determineScrollingStart(ev);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Clears the drag state so a view attached again does not resume an old gesture.
        mIsDragging = false;
        mLastTouchedItem = null;
        mIsDragEnabled = false;
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        // After an IOS-style long click, the next move is consumed here so the pager neither
        // scrolls nor drags under the popup.
        if(action == android.view.MotionEvent.ACTION_MOVE && isLongClickIOS){
            return true;
        }
        handleTouchEvent(ev);
        // Any other intercepted event clears the flag, so only moves before the next non-move
        // event are blocked.
        isLongClickIOS = false;
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Drag to reorder
     */
    public boolean onLongClick(View v) {
        if (Utilities.IS_IOS_LAUNCHER){
            if (v != null){
                IconCache iconCache = LauncherAppState.getInstance().getIconCache();
                final ItemInfo tag = (ItemInfo) v.getTag();
                if (tag != null) {
                // The icon only tints the popup: a folder uses its first item's icon, and with no
                // icon the filter gets -1.
                Bitmap icon = null;
                if (tag instanceof FolderInfo) {
                    FolderInfo folderInfo = (FolderInfo) tag;
                    if (folderInfo.contents.size() > 0) {
                        icon = folderInfo.contents.get(0).getIcon(iconCache);
                    }
                }

                if (tag instanceof ShortcutInfo) {
                    icon = ((ShortcutInfo)tag).getIcon(iconCache);
                }

                if (tag instanceof AppInfo) {
                    icon = ((AppInfo)tag).iconBitmap;
                }
                // The item's on-screen bounds are passed to the popup for placement.
                v.getGlobalVisibleRect(mTempRect);

                mQuickAction = new QuickAction(getContext(), null, mTempRect, v,
                        new QuickAction.onActionListener() {
                            @Override
                            public void onActionClick(QuickAction quickAction,int id,View anchor,Object _dragObj) {
                                DropTarget.DragObject dragObj=(DropTarget.DragObject)_dragObj;
                                String packageName = null;
                                // Any exception while reading the package name leaves it null,
                                // which makes uninstall and app info do nothing.
                                try{
                                    if (tag instanceof AppInfo) {
                                        ComponentName component = ((AppInfo) tag).componentName;
                                        packageName = component.getPackageName();
                                    }else if(tag instanceof ShortcutInfo){
                                        packageName = ((ShortcutInfo) tag).getPackageName();
                                    }else if(tag instanceof PendingAddItemInfo){
                                        ComponentName component = ((PendingAddItemInfo)tag).componentName;
                                        packageName = component.getPackageName();
                                    }
                                }catch(Exception e){

                                }
                                switch(id){
                                    case 103: // uninstall
                                        if (packageName == null) {
                                            return;
                                        }
                                        FocusHelper.uninstallApp(mLauncher, packageName);
                                        // Usage tracking depends on the item's container, and
                                        // other containers record nothing.
                                        if (tag.container==LauncherSettings.Favorites.CONTAINER_HOTSEAT) {
                                            SizeFormatter.trackEventWithType(mLauncher,
                                                    "LongClickMenu",
                                                    "Uninstall_Dock");
                                        }else if(tag.container==LauncherSettings.Favorites.CONTAINER_DESKTOP){
                                            SizeFormatter.trackEventWithType(mLauncher,
                                                    "LongClickMenu",
                                                    "Uninstall_Desktop");
                                        }
                                        break;
                                    case 101: // app info
                                        if (packageName == null) {
                                            return;
                                        }
                                        FocusHelper.viewAppDetail(mLauncher, packageName);
                                        if (tag.container == LauncherSettings.Favorites.CONTAINER_DESKTOP) {
                                            SizeFormatter.trackEventWithType(mLauncher,"LongClickMenu","AppInfo_Desktop");
                                        }else if(tag.container==LauncherSettings.Favorites.CONTAINER_HOTSEAT) {
                                            SizeFormatter.trackEventWithType(mLauncher,"LongClickMenu","AppInfo_Dock");
                                        }
                                        break;
                                    case 118:{ // positioning
                                        // Casts to AppInfo without a check. This item id is added
                                        // only when the tag is an AppInfo with a component.
                                        ComponentName componentName = ((AppInfo)tag).intent.getComponent();
                                        mLauncher.positioningApp(componentName.toString(), Utilities.IS_OS14_LAUNCHER, componentName);
                                        break;
                                    }
                                }
                            }
                        });
                mQuickAction.updateBackgroundColor(false);
                mQuickAction.setColorFilter(icon != null ? Launcher.getIconColor(mLauncher, icon) : -1);
                // Menu entries are added only for application and shortcut item types, and other
                // tags get a popup with none of these entries.
                if (tag.itemType == LauncherSettings.Favorites.ITEM_TYPE_APPLICATION
                        || tag.itemType == LauncherSettings.Favorites.ITEM_TYPE_SHORTCUT) {
                    boolean unDraggable = false;
                    if (tag.itemType == LauncherSettings.Favorites.ITEM_TYPE_SHORTCUT) {
                        try {
                            Intent intent = tag.getIntent();
                            Uri uri = intent.getData();
                            if (uri != null) {
                                String scheme = uri.getScheme();
                                String auth = uri.getHost();
                                // A shortcut whose data URI has the launcher's own package as
                                // scheme or host, or the tel scheme, gets no positioning, info or
                                // uninstall entry. For example, a tel:123 shortcut is unDraggable.
                                if (TextUtils.equals(scheme, mLauncher.getPackageName())
                                        || TextUtils.equals(auth, mLauncher.getPackageName())
                                        || TextUtils.equals(scheme, "tel")) {
                                    unDraggable = true;
                                }
                            }
                        } catch (Exception e) {
                            // Ignore exception
                        }
                    }

                    /**
                     * add position button
                     */
                    if(Utilities.IS_IOS_LAUNCHER && !unDraggable && (tag instanceof AppInfo)){
                        Intent intent = ((AppInfo) tag).intent;
                        if(intent!=null&&intent.getComponent()!=null){
                            if(Utilities.IS_OS14_LAUNCHER){
                                mQuickAction.addItem(118, R.drawable.quick_item_ic_add_to_desktop, R.string.quickmenu_add_to_home_screen);
                            }else{
                                mQuickAction.addItem(118, R.drawable.quick_item_ic_positioning, R.string.quickmenu_positioning);
                            }
                        }
                    }

                    if (!unDraggable) {
                        mQuickAction.addItem(101, R.drawable.quick_item_ic_appinfo, R.string.quickmenu_info);
                    }
                    if (!unDraggable) {
                        mQuickAction.addItem(103,R.drawable.quick_item_ic_uninstall,R.string.quickmenu_uninstall);
                    }
                }
                mQuickAction.show();
                }
            }
            // Set even when the tag was null and no popup was shown, and true is returned so the
            // long click counts as handled.
            isLongClickIOS = true;
            return true;
        }

        // Return early if this is not initiated from a touch
        if (!v.isInTouchMode()) return false;
        // When we have exited all apps or are in transition, disregard long clicks
        if (mNextPage != INVALID_PAGE) return false;

        // Return early if we are still animating the pane switch

        if (mLauncher.mWorkspace.mIsSwitchingState) return false;

        if (!mLauncher.isDraggingEnabled()) return false;

        // When the desktop is locked and not unlocked, the lock dialog replaces the drag.
        if (SettingData.getDesktopLockDesktop(mLauncher) && !SettingData.getDesktopUnLockDesktop(mLauncher)) {
            BackupUtil.showDesktopLockDialog(mLauncher, mLauncher.isAlreadyOpenLockDialog);
            return false;
        }
        return beginDragging(v);
    }
    /**
     * Static, so a long click in one instance also blocks moves in every other instance until one
     * of them clears it.
     */
    protected static boolean isLongClickIOS=false;

    public boolean onTouch(View v, MotionEvent event) {
        mLastTouchedItem = v;
        mIsDragEnabled = true;
        // Returning false lets the touched item go on handling its own touch.
        return false;
    }

    protected void setPageIndicator(boolean isMainPaged) {
        super.setPageIndicator(isMainPaged);

        // Applies only when the drawer transition is not Circle: the drawer arrow is hidden.
        if (!TextUtils.equals("Circle", SettingData.getDrawerTransitionAnimation(getContext()))) {
            if (mPageIndicator != null) {
                mPageIndicator.setmShowDrawerArrow(false);
                // A Light style, or a Custom style whose saved colour is -1, gives the indicator
                // the primary colour.
                if (TextUtils.equals(SettingData.getDrawerBgColorStyle(getContext()), "Light")
                        || (SettingData.getDrawerCustomBgColor(getContext()) == -1
                        && TextUtils.equals(SettingData.getDrawerBgColorStyle(getContext()), "Custom"))) {
                    mPageIndicator.setDrawerLightStyleColor(getResources().getColor(R.color.colorPrimary));
                }
            }
        }
    }

    public boolean onTouchEvent(MotionEvent ev) {
        handleTouchEvent(ev);
        // Runs the drag bookkeeping before PagedView handles its own scrolling for the same event.
        return super.onTouchEvent(ev);
    }

    public void setDragSlopeThreshold(float dragSlopeThreshold) {
        mDragSlopeThreshold = dragSlopeThreshold;
    }
}
