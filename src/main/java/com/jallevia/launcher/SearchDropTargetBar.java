/*
 * Frame that swaps the search bar for the drop-target bar while a drag is in progress.
 * onFinishInflate finds both children, fills an empty drop-target bar from drop_target_bar and
 * hides it, and setup registers the frame and its delete and edit targets with the DragController.
 * onDragStart and onDragEnd switch visibility between the two bars. hideSearchBar and
 * showSearchBar fade the search bar's alpha and record the choice in mIsSearchBarHidden, so a drag
 * end restores the right alpha.
 */
package com.jallevia.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.model.x.launcher.R;

/**
 * The bar at the top of the home screen: it shows the search bar (qsb_bar), and while an item is
 * dragged, the drop targets (remove, edit; layout drop_target_bar) in its place.
 */
public class SearchDropTargetBar extends FrameLayout implements DragController.DragListener {
    private View mDropTargetBar;
    private View mQsbBar;
    private ButtonDropTarget mDeleteDropTarget;
    private ButtonDropTarget mEditDropTarget;
    /**
     * Set by hideSearchBar and showSearchBar. onDragEnd reads it to restore alpha 0 or 1, since
     * visibility alone would lose a hidden state.
     */
    private boolean mIsSearchBarHidden;

    public SearchDropTargetBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchDropTargetBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mDropTargetBar = findViewById(R.id.drag_target_bar);
        mQsbBar = findViewById(R.id.qsb_bar);
        // A bar declared without its targets gets the standard ones.
        if (mDropTargetBar instanceof ViewGroup && ((ViewGroup) mDropTargetBar).getChildCount() == 0) {
            LayoutInflater.from(getContext()).inflate(R.layout.drop_target_bar, (ViewGroup) mDropTargetBar);
        }
        if (mDropTargetBar != null) {
            // Stays GONE, taking no layout space, until a drag starts.
            mDropTargetBar.setVisibility(GONE);
        }
        // These lookups run after any inflation above, so targets that came from drop_target_bar
        // are found. Either may be null, and setup skips a null target.
        mDeleteDropTarget = (ButtonDropTarget) findViewById(R.id.delete_target_text);
        mEditDropTarget = (ButtonDropTarget) findViewById(R.id.edit_target_text);
    }

    /** Registers the drop targets with the drag controller. */
    public void setup(Launcher launcher, DragController dragController) {
        // The frame listens first, so its visibility follows drag start and end. Each target is
        // registered both as a drag listener and as a drop target.
        dragController.addDragListener(this);
        for (ButtonDropTarget target : new ButtonDropTarget[]{mDeleteDropTarget, mEditDropTarget}) {
            if (target == null) continue;
            target.setLauncher(launcher);
            target.setSearchDropTargetBar(this);
            dragController.addDragListener(target);
            dragController.addDropTarget(target);
        }
    }

    /** The search bar shown when no item is dragged, or null. */
    public View getQsbBar() {
        return mQsbBar;
    }

    public void hideSearchBar(boolean animated) {
        mIsSearchBarHidden = true;
        if (mQsbBar != null) {
            // Any running fade is cancelled first, so it cannot finish later and override the
            // alpha this call sets. The same applies in showSearchBar.
            mQsbBar.animate().cancel();
            if (animated) {
                mQsbBar.animate().alpha(0f).setDuration(200).start();
            } else {
                mQsbBar.setAlpha(0f);
            }
        }
    }

    public void showSearchBar(boolean animated) {
        mIsSearchBarHidden = false;
        if (mQsbBar != null) {
            mQsbBar.animate().cancel();
            if (animated) {
                mQsbBar.animate().alpha(1f).setDuration(200).start();
            } else {
                mQsbBar.setAlpha(1f);
            }
        }
    }

    @Override
    public void onDragStart(DragSource source, Object info, int dragAction) {
        // The frame itself is made visible as well, in case it was hidden.
        setVisibility(VISIBLE);
        if (mDropTargetBar != null) {
            mDropTargetBar.setVisibility(VISIBLE);
        }
        if (mQsbBar != null) {
            mQsbBar.setVisibility(INVISIBLE);
        }
    }

    @Override
    public void onDragEnd() {
        if (mDropTargetBar != null) {
            mDropTargetBar.setVisibility(GONE);
        }
        if (mQsbBar != null) {
            mQsbBar.setVisibility(VISIBLE);
            // Example: after hideSearchBar(true), a drag ends with the bar VISIBLE but at alpha 0,
            // so it stays hidden.
            mQsbBar.setAlpha(mIsSearchBarHidden ? 0f : 1f);
        }
    }
}
