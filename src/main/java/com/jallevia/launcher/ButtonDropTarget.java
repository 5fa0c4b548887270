/*
 * Base of the drop target bar's buttons: it implements DropTarget and DragListener with empty or
 * refusing defaults, dims the drag view while it is over the button, and reports a hit area in
 * drag-layer coordinates. mActive, never set here, decides isDropEnabled; acceptDrop refuses every
 * drop until overridden.
 */
package com.jallevia.launcher;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A labelled button of the drop target bar that takes dragged items (remove, edit). It is live
 * only for the drags its subclass accepts, and turns to its hover colour while an item is over it.
 */
public class ButtonDropTarget extends TextView implements DropTarget, DragController.DragListener {
    protected Launcher mLauncher;
    /** Whether the current drag can be dropped here. */
    protected boolean mActive;
    protected int mHoverColor = 0;
    protected SearchDropTargetBar mSearchDropTargetBar;

    public ButtonDropTarget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ButtonDropTarget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Inside the launcher activity the launcher comes from the context; elsewhere setLauncher
        // must be called before getHitRectRelativeToDragLayer, which uses it.
        if (context instanceof Launcher) {
            mLauncher = (Launcher) context;
        }
    }

    void setLauncher(Launcher launcher) {
        mLauncher = launcher;
    }

    public void setSearchDropTargetBar(SearchDropTargetBar searchDropTargetBar) {
        mSearchDropTargetBar = searchDropTargetBar;
    }

    /** The icon of the button, beside its label. */
    protected Drawable getCurrentDrawable() {
        // Relative drawables come first, in start, top, end, bottom order; the absolute ones,
        // left, top, right, bottom, only when no relative one is set.
        Drawable[] drawables = getCompoundDrawablesRelative();
        for (Drawable d : drawables) {
            if (d != null) return d;
        }
        drawables = getCompoundDrawables();
        for (Drawable d : drawables) {
            if (d != null) return d;
        }
        return null;
    }

    @Override
    public boolean isDropEnabled() {
        return mActive;
    }

    @Override
    public boolean acceptDrop(DragObject d) {
        return false;
    }

    @Override
    public void onDrop(DragObject d) {
    }

    @Override
    public void onDragEnter(DragObject d) {
        // The dragged view is dimmed to 60% while over the button and restored to full opacity on
        // exit.
        d.dragView.setAlpha(0.6f);
    }

    @Override
    public void onDragOver(DragObject d) {
    }

    @Override
    public void onDragExit(DragObject d) {
        if (d.dragView != null) {
            d.dragView.setAlpha(1f);
        }
    }

    @Override
    public void onDragStart(DragSource source, Object info, int dragAction) {
    }

    @Override
    public void onDragEnd() {
    }

    @Override
    public void getHitRectRelativeToDragLayer(Rect outRect) {
        super.getHitRect(outRect);
        // The hit area reaches 8 dp below the button; example: at density 2 the bottom grows by 16
        // px.
        outRect.bottom += getResources().getDisplayMetrics().density * 8;
        int[] coords = new int[2];
        mLauncher.getDragLayer().getDescendantCoordRelativeToSelf(this, coords);
        // offsetTo keeps the size of the hit rect and moves its corner to the button's place in
        // the drag layer.
        outRect.offsetTo(coords[0], coords[1]);
    }
}
