/*
 * Lays out every adapter item as a child view along a single row of pages, each page one
 * view-width wide, and moves between pages by scrolling rather than by moving children. Touch
 * handling is a small state machine over mDownPosition, mPaging and mDragPosition. A down arms a
 * delayed long press, horizontal movement past the touch slop turns the gesture into paging and
 * disarms it, and a long press that fires turns it into a drag. Any adapter change rebuilds all
 * children through fillViews, which is also how a drop shows its result.
 */
package com.jallevia.draggablegridviewpager;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

/**
 * The adapter's items on pages of a grid (4 columns, 5 rows a page), paged by a horizontal swipe.
 * A long press picks an item up; it follows the finger and, dropped on another cell, moves there:
 * the listener hears of the move first, then the adapter's item is moved.
 */
public class DraggableGridViewPager extends ViewGroup {

    /**
     * Called from drop with both positions as they stood before the adapter's item moves.
     */
    public interface OnRearrangeListener {
        void onRearrange(int oldIndex, int newIndex);
    }

    /**
     * Asked on each long press; with no checker set, every item can be dragged.
     */
    public interface DragChecker {
        boolean canDrag(int position);
    }

    private static final int COLUMNS = 4;
    private static final int ROWS = 5;
    private static final int PAGE_SIZE = COLUMNS * ROWS;

    private ArrayAdapter mAdapter;
    private OnRearrangeListener mOnRearrangeListener;
    private AdapterView.OnItemClickListener mOnItemClickListener;
    private AdapterView.OnItemLongClickListener mOnItemLongClickListener;
    private DragChecker mDragChecker;
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            fillViews();
        }
    };

    private final int mTouchSlop;
    private int mCurrentPage;
    private float mDownX;
    private float mDownY;
    /**
     * The item under the last down, or -1 when the down fell past the last item; the long press
     * and the click test on up both read it.
     */
    private int mDownPosition = -1;
    /**
     * The dragged item, or -1 when none is; onLayout skips it so the position the finger gave it
     * is kept.
     */
    private int mDragPosition = -1;
    private boolean mPaging;
    private final Runnable mLongPress = new Runnable() {
        @Override
        public void run() {
            onLongPress();
        }
    };

    public DraggableGridViewPager(Context context) {
        this(context, null);
    }

    public DraggableGridViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setChildrenDrawingOrderEnabled(true);
    }

    public void setAdapter(ArrayAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mObserver);
        }
        fillViews();
    }

    public void setOnRearrangeListener(OnRearrangeListener listener) {
        mOnRearrangeListener = listener;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener listener) {
        mOnItemLongClickListener = listener;
    }

    public void setDragChecker(DragChecker checker) {
        mDragChecker = checker;
    }

    public int getPageCount() {
        int count = getChildCount();
        // Ceiling division with at least one page: 21 children give (21 + 19) / 20 = 2, and no
        // children give 1.
        return Math.max(1, (count + PAGE_SIZE - 1) / PAGE_SIZE);
    }

    public int getCurrentPage() {
        return mCurrentPage;
    }

    public void setCurrentPage(int page) {
        // Clamps to the pages that exist, e.g. 5 with 2 pages becomes 1, and scrolls by whole view
        // widths.
        mCurrentPage = Math.max(0, Math.min(page, getPageCount() - 1));
        scrollTo(mCurrentPage * getWidth(), 0);
    }

    private void fillViews() {
        removeAllViews();
        if (mAdapter == null) {
            return;
        }
        for (int i = 0; i < mAdapter.getCount(); i++) {
            // No view is reused: fillViews removed every child first and passes null as the
            // convertView.
            addView(mAdapter.getView(i, null, this));
        }
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        int cellWidth = width / COLUMNS;
        int cellHeight = height / ROWS;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(cellHeight, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cellWidth = (r - l) / COLUMNS;
        int cellHeight = (b - t) / ROWS;
        for (int i = 0; i < getChildCount(); i++) {
            if (i == mDragPosition) {
                continue;
            }
            // Pages sit side by side, each a full view width. With width 400 and cellWidth 100,
            // child 25 is on page 1, cell 5, column 1, row 1, so left = 400 + 100.
            int page = i / PAGE_SIZE;
            int cell = i % PAGE_SIZE;
            int left = page * (r - l) + (cell % COLUMNS) * cellWidth;
            int top = (cell / COLUMNS) * cellHeight;
            getChildAt(i).layout(left, top, left + cellWidth, top + cellHeight);
        }
    }

    /** The item position under a point of this view, or -1 past the last item. */
    private int positionAt(float x, float y) {
        if (getWidth() == 0 || getHeight() == 0) {
            return -1;
        }
        // x and y are view coordinates with no scroll, so the current page is added, and points
        // outside the view are clamped to the edge cells. With width 400, height 500, page 1, x
        // 250 and y 130, this gives column 2, row 1 and position 20 + 4 + 2 = 26.
        int col = (int) Math.min(COLUMNS - 1, Math.max(0, x * COLUMNS / getWidth()));
        int row = (int) Math.min(ROWS - 1, Math.max(0, y * ROWS / getHeight()));
        int position = mCurrentPage * PAGE_SIZE + row * COLUMNS + col;
        return position < getChildCount() ? position : -1;
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        // The dragged item is drawn last, over the others.
        if (mDragPosition < 0 || mDragPosition >= childCount) {
            return i;
        }
        if (i == childCount - 1) {
            return mDragPosition;
        }
        // With 5 children and item 1 dragged, draw slots 0 to 4 map to children 0, 2, 3, 4, 1.
        return i >= mDragPosition ? i + 1 : i;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = x;
                mDownY = y;
                mPaging = false;
                mDownPosition = positionAt(x, y);
                if (mDownPosition >= 0) {
                    postDelayed(mLongPress, ViewConfiguration.getLongPressTimeout());
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mDragPosition >= 0) {
                    View child = getChildAt(mDragPosition);
                    // Layout works in content coordinates, so the scroll is added to centre the
                    // child on the finger.
                    int left = (int) x + getScrollX() - child.getWidth() / 2;
                    int top = (int) y - child.getHeight() / 2;
                    child.layout(left, top, left + child.getWidth(), top + child.getHeight());
                } else if (!mPaging && Math.abs(x - mDownX) > mTouchSlop) {
                    removeCallbacks(mLongPress);
                    mPaging = true;
                }
                if (mPaging) {
                    scrollTo((int) (mCurrentPage * getWidth() + mDownX - x), 0);
                }
                return true;
            case MotionEvent.ACTION_UP:
                removeCallbacks(mLongPress);
                if (mDragPosition >= 0) {
                    drop(x, y);
                } else if (mPaging) {
                    float dx = mDownX - x;
                    // A swipe longer than a quarter of the width changes the page by one: with
                    // width 400, dx 120 goes forward and dx 80 snaps back.
                    setCurrentPage(mCurrentPage + (dx > getWidth() / 4f ? 1 : dx < -getWidth() / 4f ? -1 : 0));
                } else if (mDownPosition >= 0 && mDownPosition == positionAt(x, y)
                        && mOnItemClickListener != null) {
                    // A click needs the up to land on the same item as the down, with no drag or
                    // paging; the position is also passed as the id.
                    mOnItemClickListener.onItemClick(null, getChildAt(mDownPosition), mDownPosition,
                            mDownPosition);
                }
                mDownPosition = -1;
                return true;
            case MotionEvent.ACTION_CANCEL:
                removeCallbacks(mLongPress);
                // Ends any drag without a drop; the layout request puts the dragged child back in
                // its cell.
                mDragPosition = -1;
                mDownPosition = -1;
                setCurrentPage(mCurrentPage);
                requestLayout();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void onLongPress() {
        if (mDownPosition < 0) {
            return;
        }
        // The listener hears every long press, even when the checker then refuses the drag, and
        // its return value is not read.
        if (mOnItemLongClickListener != null) {
            mOnItemLongClickListener.onItemLongClick(null, getChildAt(mDownPosition), mDownPosition, mDownPosition);
        }
        if (mDragChecker == null || mDragChecker.canDrag(mDownPosition)) {
            mDragPosition = mDownPosition;
            invalidate();
        }
    }

    /** Drops the dragged item on the cell under the finger, or back on its own. */
    private void drop(float x, float y) {
        int from = mDragPosition;
        mDragPosition = -1;
        int to = positionAt(x, y);
        if (to < 0) {
            // A drop past the last item goes to the last position.
            to = getChildCount() - 1;
        }
        if (to != from) {
            if (mOnRearrangeListener != null) {
                mOnRearrangeListener.onRearrange(from, to);
            }
            Object item = mAdapter.getItem(from);
            // With notify off, remove and insert trigger no rebuild of their own; the single
            // notifyDataSetChanged rebuilds once and, in ArrayAdapter, turns notifying back on.
            mAdapter.setNotifyOnChange(false);
            mAdapter.remove(item);
            mAdapter.insert(item, to);
            mAdapter.notifyDataSetChanged();
        } else {
            requestLayout();
        }
    }
}
