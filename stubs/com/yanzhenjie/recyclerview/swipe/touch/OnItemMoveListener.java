package com.yanzhenjie.recyclerview.swipe.touch;

/** Part of the recyclerview-swipe stand-in: told when the user drags or swipes away a row. */
public interface OnItemMoveListener {
    /** True when the adapter moved the row. */
    boolean onItemMove(int fromPosition, int toPosition);

    void onItemDismiss(int position);
}
