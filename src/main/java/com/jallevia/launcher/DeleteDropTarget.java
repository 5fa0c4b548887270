/*
 * Drop target used for removing items. onDragStart decides for each drag whether the button is
 * shown and which label it carries, and onDragEnter and onDragExit switch between the hover and
 * original looks. onDrop either hands a drawer app to uninstall or calls removeFromDatabase.
 * onFinishInflate captures the original text colours and sets the hover colour, so it must run
 * before any drag starts.
 */
package com.jallevia.launcher;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.model.x.launcher.R;

import java.util.ArrayList;

/**
 * The remove button of the drop target bar: an item of the pages, the dock or a folder dropped on
 * it leaves the home screen and the database (a folder with all its items, a widget with its
 * widget id). An app dragged from the drawer is offered for uninstalling instead.
 */
public class DeleteDropTarget extends ButtonDropTarget {
    /**
     * Text colours captured at inflation and restored whenever hover ends or a new drag starts.
     */
    private ColorStateList mOriginalTextColor;
    private Drawable mRemoveDrawable;

    public DeleteDropTarget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DeleteDropTarget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mOriginalTextColor = getTextColors();
        // mHoverColor belongs to the base class and is set here from the delete tint.
        mHoverColor = getResources().getColor(R.color.delete_target_hover_tint);
        mRemoveDrawable = getCurrentDrawable();
    }

    /**
     * Workspace and Folder count as home-screen sources; every other source does not.
     */
    private static boolean isFromHomeScreen(DragSource source) {
        return source instanceof Workspace || source instanceof Folder;
    }

    @Override
    public void onDragStart(DragSource source, Object info, int dragAction) {
        // The target is active only for ItemInfo payloads, and from other sources only AppInfo
        // qualifies. For example, an item dragged out of a Folder makes it active with the delete
        // label, and an AppInfo from any other source makes it active with the uninstall label.
        mActive = info instanceof ItemInfo && (isFromHomeScreen(source) || info instanceof AppInfo);
        setVisibility(mActive ? View.VISIBLE : View.GONE);
        setText(info instanceof AppInfo && !isFromHomeScreen(source)
                ? R.string.delete_target_uninstall_label : R.string.delete_target_label);
        // Clears the selection and colour left over from the previous drag's hover.
        setSelected(false);
        setTextColor(mOriginalTextColor);
    }

    @Override
    public void onDragEnd() {
        mActive = false;
    }

    @Override
    public void onDragEnter(DragObject d) {
        super.onDragEnter(d);
        setSelected(true);
        setTextColor(mHoverColor);
    }

    @Override
    public void onDragExit(DragObject d) {
        super.onDragExit(d);
        // After a completed drag the selected hover look is kept as it is.
        if (!d.dragComplete) {
            setSelected(false);
            setTextColor(mOriginalTextColor);
        }
    }

    @Override
    public boolean acceptDrop(DragObject d) {
        // Acceptance checks only the payload type; the source is examined in onDrop.
        return d.dragInfo instanceof ItemInfo;
    }

    @Override
    public void onDrop(DragObject d) {
        // Drag view cleanup is not deferred until after the drop animation.
        d.deferDragViewCleanupPostAnimation = false;
        ItemInfo item = (ItemInfo) d.dragInfo;
        if (item instanceof AppInfo && !isFromHomeScreen(d.dragSource)) {
            // The drawer's apps go only by uninstalling them.
            FocusHelper.uninstallApp(mLauncher, ((AppInfo) item).componentName.getPackageName());
            return;
        }
        removeFromDatabase(mLauncher, item);
    }

    /** Deletes the item's row; a folder takes its items with it, a widget frees its id. */
    static void removeFromDatabase(Launcher launcher, ItemInfo item) {
        if (item instanceof FolderInfo) {
            FolderInfo folder = (FolderInfo) item;
            // Iterating over a copy keeps the loop unaffected by any change to folder.contents
            // while the children are deleted.
            for (ShortcutInfo child : new ArrayList<ShortcutInfo>(folder.contents)) {
                LauncherModel.deleteItemFromDatabase(launcher, child);
            }
        } else if (item instanceof LauncherAppWidgetInfo) {
            LauncherAppWidgetInfo widget = (LauncherAppWidgetInfo) item;
            // The widget id is freed only when a host exists, the id is non-negative and the item
            // type is ITEM_TYPE_APPWIDGET.
            if (launcher.getAppWidgetHost() != null && widget.appWidgetId >= 0
                    && item.itemType == LauncherSettings.Favorites.ITEM_TYPE_APPWIDGET) {
                launcher.getAppWidgetHost().deleteAppWidgetId(widget.appWidgetId);
            }
        }
        // The item's own row is deleted last in every case.
        LauncherModel.deleteItemFromDatabase(launcher, item);
    }
}
