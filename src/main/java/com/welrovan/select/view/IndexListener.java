package com.welrovan.select.view;

/**
 * Index view 监听器
 */
public interface IndexListener {

    /**
     * Called when an item is selected
     *
     * @param item_id the index of the item
     */
    void onItemSelected(int item_id);

    /**
     * Called while scrolling
     *
     * @param scrollPosition the scroll position of the list
     * @param itemHeight     the height of items in the list
     */
    void onItemScrolled(int scrollPosition, int itemHeight);

    /**
     * Called when the state changes
     *
     * @param state the current state
     */
    void onStateChanged(int state);
}
