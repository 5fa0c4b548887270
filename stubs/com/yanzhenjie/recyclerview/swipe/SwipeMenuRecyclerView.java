package com.yanzhenjie.recyclerview.swipe;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.yanzhenjie.recyclerview.swipe.touch.OnItemMoveListener;

/**
 * Part of the recyclerview-swipe stand-in: a RecyclerView whose rows can be dragged to a new place
 * after a long press, reported to an OnItemMoveListener.
 */
public class SwipeMenuRecyclerView extends RecyclerView {

    /** The row touched last, and the row whose menu is open. */
    protected int mOldTouchedPosition = -1;
    protected SwipeMenuLayout mOldSwipedLayout;

    private boolean mLongPressDragEnabled;
    private OnItemMoveListener mItemMoveListener;

    public SwipeMenuRecyclerView(Context context) {
        this(context, null);
    }

    public SwipeMenuRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeMenuRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        new ItemTouchHelper(new ItemTouchHelper.Callback() {
            @Override
            public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull ViewHolder viewHolder) {
                return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN
                        | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
            }

            @Override
            public boolean isLongPressDragEnabled() {
                return mLongPressDragEnabled;
            }

            @Override
            public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull ViewHolder from, @NonNull ViewHolder to) {
                return mItemMoveListener != null
                        && mItemMoveListener.onItemMove(from.getAdapterPosition(), to.getAdapterPosition());
            }

            @Override
            public void onSwiped(@NonNull ViewHolder viewHolder, int direction) {
                if (mItemMoveListener != null) {
                    mItemMoveListener.onItemDismiss(viewHolder.getAdapterPosition());
                }
            }
        }).attachToRecyclerView(this);
    }

    public void setLongPressDragEnabled(boolean enabled) {
        mLongPressDragEnabled = enabled;
    }

    public void setOnItemMoveListener(OnItemMoveListener listener) {
        mItemMoveListener = listener;
    }
}
