/*
 * Lays out adapter-supplied views in a grid and lets the user reorder them by dragging. A long
 * press picks the child under the ACTION_DOWN point, starts a shake on every child and enlarges
 * the picked one. Move events lay the dragged view out under the finger. Each new slot it enters
 * swaps it with the occupant through slotMap, animates the occupant into the vacated slot and
 * reports the move to adapter.moveItem. Near either side edge the dragged view pulses and a
 * DragTimerTask is scheduled. On release, views are re-added in slot order and all drag state is
 * reset.
 */
package com.jallevia.switchwidget.util;

import android.content.Context;
import android.graphics.Point;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class DraggableGridView extends ViewGroup implements View.OnTouchListener,View.OnLongClickListener  {
	/**
	 * Zero lets onMeasure derive the column count from the widest child; any other value fixes it.
	 */
	private int columnOverride = 0;
	private int columns;
	private int rows;
	private int cellWidth;
	private int cellHeight;

	private int horizontalSpacing;
	private int verticalSpacing;

	private int itemWidth;
	private int itemHeight;

	private GridAdapter adapter;
	private List<View> children = new ArrayList<View>();
	/**
	 * Maps a child index to the slot it currently appears in. Children absent from the map still
	 * sit in their own index slot.
	 */
	private SparseIntArray slotMap = new SparseIntArray();
	private OnClickListener clickListener = null;

	private int touchX, touchY;
	private int parentWidth = 0;
	/**
	 * -1 means no drag is in progress; otherwise it is the index into children of the dragged
	 * view.
	 */
	private int dragIndex = -1;
	private boolean dragging;
	private Timer dragTimer;
	/**
	 * The last slot handled during a move, so repeated move events over the same slot cause one
	 * swap only.
	 */
	private int lastTarget = -1;

	boolean scrolling = false;
	private boolean interceptEnabled = true;

	final Handler handler = new Handler();
	private int downX;
	private int downY;

	public DraggableGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setOnTouchListener(this);
		this.setOnLongClickListener(this);
	}

	public DraggableGridView(Context context, AttributeSet attrs, int num) {
		super(context, attrs, num);
		this.setOnTouchListener(this);
		this.setOnLongClickListener(this);
	}

	/**
	 * Counts whole cells from multiples of cellWidth and cellHeight, ignoring spacing. For
	 * example, with cellWidth 100 and cellHeight 80, the point (250, 90) gives column 2 and row 1,
	 * so slot 1*4+2 = 6 with four columns.
	 */
	private int pointToPosition(int x, int y) {
		int ix = 0, iy = 0;

		for (int i = 1; i <= this.columns && x >= this.cellWidth * i; i++)
			ix++;

		for (int i = 1; i <= this.rows && y >= this.cellHeight * i; i++)
			iy++;

		iy = iy * this.columns + ix;
		// Points past the last child clamp to it. An empty grid therefore yields -1.
		if (iy >= this.children.size())
			iy = this.children.size() - 1;
		return iy;
	}

	public void setOnClickListener(OnClickListener listener) {
		clickListener = listener;
	}

	public void setAdapter(GridAdapter listAdapter) {
		adapter = listAdapter;
		for (int i = 0; i < adapter.getCount(); i++) {
			View v = adapter.getView(i);
			v.setTag(adapter.getItem(i));
			// Removing first lets the adapter hand back a view already added here without addView
			// throwing.
			this.removeView(v);
			this.addView(v);
			children.add(v);
		}
	}

	public void setInterceptEnabled(boolean interceptEnabled) {
		this.interceptEnabled = interceptEnabled;
	}

	public void setColumnCount(int columns) {
		columnOverride = columns;
	}

	public void setHorizontalSpacing(int h) {
		this.horizontalSpacing = h;
	}

	public void setVerticalSpacing(int v) {
		this.verticalSpacing = v;
	}

	final void scaleDragItem() {
		int width = itemWidth;
		int height = itemHeight;
		// Pivots are absolute pixels at the centre of the largest item, and fill-after keeps the
		// 1.2x size after the 200 ms run.
		ScaleAnimation scaleAni = new ScaleAnimation(1.0f, 1.2f, 1.0f, 1.2f,
				width / 2, height / 2);
		scaleAni.setDuration(200L);
		scaleAni.setFillAfter(true);
		scaleAni.setFillEnabled(true);
		if (DraggableGridView.this.hasDragItem()) {
			View dragView = DraggableGridView.this.getDragView();
			dragView.clearAnimation();
			dragView.startAnimation(scaleAni);
		}
	}

	final void startShake() {
		Animation shake = createShakeAnimation();
		for (int i = 0; i < getItemCount(); i++)
			DraggableGridView.this.getChildAt(i).startAnimation(shake);
	}

	final void stopShake() {
		for (int i = 0; i < getItemCount() - 2; i++)
			DraggableGridView.this.getChildAt(i).clearAnimation();
	}

	private Animation createShakeAnimation() {
		// Repeats forever and reverses every 600 ms, so it runs until clearAnimation is called.
		RotateAnimation shake = new RotateAnimation(0f, 0f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		shake.setRepeatMode(Animation.REVERSE);
		shake.setRepeatCount(Animation.INFINITE);
		shake.setDuration(600L);
		shake.setInterpolator(new AccelerateDecelerateInterpolator());
		return shake;
	}

	private View getChild(int position)  {
		return children.get(position);
	}

	private boolean hasDragItem()  {
		return dragIndex != -1;
	}

	private int getItemCount() {
		return children.size();
	}

	private View getDragView() {
		return children.get(dragIndex);
	}

	private boolean isNearLeftEdge(int x) {
		// Both edge tests use a 35-pixel band; the right band is measured from parentWidth, set in
		// onMeasure.
		return x > 0 && x + 0 <= 35;
	}

	private boolean isNearRightEdge(int x) {
		return x > this.parentWidth - 35 && this.parentWidth - x < 35;
	}

	/**
	 * For example, with four columns, spacing 16 and cellWidth 160, slot 6 is column 2, row 1,
	 * giving x = 16*3 + 160*2 = 368.
	 */
	private Point positionToPoint(int position) {
		int x = position % this.columns;
		int y = position / this.columns;
		x = this.horizontalSpacing * (x + 1) + this.cellWidth * x;
		y = this.verticalSpacing * (y + 1) + this.cellHeight * y;
		return new Point(x, y);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Returning true sends every touch to this view's onTouch instead of the children. Taps
		// are then routed to clickListener by position.
		if (this.interceptEnabled)
			return true;
		else
			return false;
	}

	/** Handle drop and finish of drag **/
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			// Raw screen coordinates, because findTouchedIndex compares them with
			// getLocationOnScreen.
			DraggableGridView.this.downX = (int) event.getRawX();
			DraggableGridView.this.downY = (int) event.getRawY();

            DraggableGridView.this.touchX = (int) event.getRawX();
            DraggableGridView.this.touchY = (int) event.getRawY();
			break;
		case MotionEvent.ACTION_UP:
			if (!this.hasDragItem()) {
				if (this.clickListener != null) {
					// Uses view-local coordinates. getChildAt returns null for an index out of
					// range, such as -1 on an empty grid.
					int index = this.pointToPosition((int) event.getX(),
							(int) event.getY());
					View child = this.getChildAt(index);
					if (child != null) {
						this.clickListener.onClick(child);
					}
				}
			} else {
				stopShake();
				/** End of drag handling **/
				ArrayList<View> removedViews = new ArrayList<View>();
				for (int i = 0; i < this.getItemCount(); i++) {

					final View c;
					// Builds the view list in slot order. Example: after dragging child 0 onto
					// slot 2 of three, slotMap is {0:2, 2:0}, so the order becomes child 2, child
					// 1, child 0.
					int index = slotMap.indexOfValue(i);
					if (index >= 0) {
						c = getChild(slotMap.keyAt(index));
					} else {
						c = getChild(i);
					}

					c.clearAnimation();
					removedViews.add(c);
				}


				for (View removed : removedViews) {
					this.removeView(removed);
					children.remove(removed);
				}
				slotMap.clear();
				children.clear();

				// Re-adding in slot order makes the ViewGroup's own child order, which
				// bringToFront changes, match children again.
				for (View removed : removedViews) {
					final View c;
					c = removed;
					if (c != null) {
						this.removeView(c);
						this.addView(c);
						children.add(c);
					}
				}

				this.children.clear();
				this.children.addAll(removedViews);
				this.requestLayout();

				if (this.dragTimer != null) {
					this.dragTimer.cancel();
					this.dragTimer = null;
				}
				this.dragging = false;
				this.dragIndex = -1;
				this.lastTarget = -1;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			/** Handle movement when dragging **/
			if (dragging && this.hasDragItem()) {
				// From here the touch coordinates are view-local, matching pointToPosition and
				// onLayout.
				this.touchX = (int) event.getX();
                this.touchY = (int) event.getY();
				// redraw our view with the item in it's dragged position
				this.invalidate();

				/* Find empty position to move into and move into it */

				int x = this.touchX, y = this.touchY;

				// Dragged view
				{
					View dragged = this.getDragView();

					int w = dragged.getMeasuredWidth(), h = dragged.getMeasuredHeight();

				    // Centres the dragged view on the finger. For example, a 160x120 view at touch
				    // (400, 300) is laid out at (320, 240).
				    int l = (int) (x - (1 * w / 2)), t = (int) (y - (1 * h / 2));

					dragged.layout(l, t, l + w, t + h);

				}

				int position = this.pointToPosition(this.touchX, this.touchY);

				// Move view in slot map here
				if (position != -1 && position != this.lastTarget) {
					int child = position;
					// Finds which child currently occupies the target slot; if none was moved
					// there, it is the child with that index.
					for (int i = 0; i < this.slotMap.size(); i++)
						if (this.slotMap.valueAt(i) == position) {
							child = this.slotMap.keyAt(i);
							break;
						} else
							child = position;

					if (child != this.dragIndex) { // Swap original view with
													// new
													// view
						View swapChild = getChild(child); // Get the view to
															// swap with

						Point childPoint = positionToPoint(child);
						/** Adjust layout **/

						Point originalPoint = positionToPoint(this.slotMap
								.get(dragIndex, dragIndex));
						Point targetPoint = positionToPoint(position);

						Point np = null;

						// np is the occupant's current visual offset from its own laid-out cell;
						// it is zero when the child still sits in its home slot.
						if (child != position)
							np = new Point(targetPoint.x - childPoint.x,
									targetPoint.y - childPoint.y);
						else
							np = new Point(0, 0);

						// np2 is the offset to the slot the dragged view leaves. The translate
						// runs from np to np2 and is kept by fill-after, because onLayout still
						// places every child by its index.
						Point np2 = new Point(originalPoint.x - childPoint.x,
								originalPoint.y - childPoint.y);


						AnimationSet a = new AnimationSet(true);

						Animation shake = this.createShakeAnimation();
						TranslateAnimation trans = new TranslateAnimation(
								Animation.ABSOLUTE, np.x, Animation.ABSOLUTE,
								np2.x, Animation.ABSOLUTE, np.y,
								Animation.ABSOLUTE, np2.y);

						trans.setDuration(250);
						trans.setFillEnabled(true);
						trans.setFillAfter(true);
						trans.setInterpolator(new AccelerateDecelerateInterpolator());

						a.addAnimation(shake);
						a.addAnimation(trans);

						swapChild.clearAnimation();
						swapChild.startAnimation(a);

						// The occupant must take the dragged view's old slot before that slot is
						// overwritten on the next line.
						this.slotMap.put(child, slotMap
								.get(dragIndex, dragIndex));
						this.slotMap.put(dragIndex, position);

						int realOldPosition = slotMap.get(this.dragIndex,
								this.dragIndex);
						int realTargetPosition = slotMap.get(child, child);

						// Called after the swap, so both values are the slots just written: the
						// dragged view's new slot and the occupant's new slot.
						adapter.moveItem(realOldPosition, realTargetPosition);
					}
					this.lastTarget = position;
				}

				// Scrolling

				boolean nearRightEdge = isNearRightEdge(x);
				boolean nearLeftEdge = isNearLeftEdge(x);

				// scrolling ensures the pulse animation and timer start once per entry into an
				// edge band, not on every move event.
				if (nearLeftEdge || nearRightEdge) {
					if (!scrolling) {
						if (nearLeftEdge || nearRightEdge) {
							View dragView = this.getDragView();
							ScaleAnimation scaleAni = new ScaleAnimation(
									0.667f,
									1.5f,
									0.667f,
									1.5f,
									(int) (dragView.getMeasuredWidth() * 3 / 4),
									(int) (dragView.getMeasuredHeight() * 3 / 4));
							scaleAni.setDuration(200L);
							scaleAni.setRepeatMode(Animation.REVERSE);
							scaleAni.setRepeatCount(Animation.INFINITE);
							dragView.clearAnimation();
							dragView.startAnimation(scaleAni);
							// At most one timer is pending; the task fires after 1000 ms unless
							// the finger leaves the edge first.
							if (dragTimer == null) {
								dragTimer = new Timer();
								dragTimer
										.schedule(new DragTimerTask(this), 1000);
							}

						}
						scrolling = true;
					}
					// If scrolling previously but no more near left or right
					// edge
				} else {
					// On leaving the edge band, the pulse is replaced by the steady 1.2x scale and
					// any pending timer is cancelled.
					if (scrolling) {
						this.getDragView().clearAnimation();
						this.scaleDragItem();
					}

					scrolling = false;
					if (dragTimer != null) {
						dragTimer.cancel();
						dragTimer = null;
					}
				}
			}
			break;
		}
		// Returning false while nothing is dragged lets the view's own onTouchEvent run. That is
		// what detects the long press that calls onLongClick.
		if (this.hasDragItem())
			return true;
		else
			return false;
	}

	@Override
	protected void onMeasure(int widthSpec, int heightSpec) {
		int widthMode = MeasureSpec.getMode(widthSpec);
		int heightMode = MeasureSpec.getMode(heightSpec);
		int width = MeasureSpec.getSize(widthSpec);
		int height = MeasureSpec.getSize(heightSpec);

		Display display = ((WindowManager) this.getContext().getSystemService(
				Context.WINDOW_SERVICE)).getDefaultDisplay();

		// With no size constraint, the display size is used instead.
		if (widthMode == MeasureSpec.UNSPECIFIED)
			width = display.getWidth();

		this.parentWidth = width;

		if (heightMode == MeasureSpec.UNSPECIFIED)
			height = display.getHeight();

		// Zero specs are UNSPECIFIED, so each child reports its natural size and the largest width
		// and height set the item size.
		measureChildren(0, 0);
		itemWidth = 0;
		itemHeight = 0;


		for (int i = 0; i < getItemCount(); i++) {
			View c = this.getChildAt(i);
			if (itemHeight < c.getMeasuredHeight())
				itemHeight = c.getMeasuredHeight();
			if (itemWidth < c.getMeasuredWidth())
				itemWidth = c.getMeasuredWidth();
		}

		if (columnOverride != 0) {
			columns = columnOverride;
			// no measured child yet: falls back to a single row below
			rows = itemHeight > 0 ? height / itemHeight : 0;
		} else if (itemWidth > 0 && itemHeight > 0) {
			// For example, width 720 and itemWidth 160 give 4 columns.
			columns = width / itemWidth;
			rows = height / itemHeight;
		}

		if (columns == 0)
			columns = 1;
		if (rows == 0)
			rows = 1;


		// The space left after columns + 1 gaps is split evenly. For example, (720 - 16*5) / 4 =
		// 160.
		this.cellWidth = (width - horizontalSpacing * (columns + 1))
				/ columns;
		this.cellHeight = (height - verticalSpacing * (rows + 1)) / rows;


		if (this.children.size() != 0) {
			for (int i = 0; i < this.children.size(); i++) {
				View child = this.children.get(i);
				LayoutParams lps = child.getLayoutParams();
				if (lps == null) {
					lps = new LayoutParams(this.cellWidth,
							LayoutParams.WRAP_CONTENT);
				}
				int height2 = lps.height;
				lps.width = this.cellWidth;
				// Every child is forced to the cell width while keeping its own height, or
				// WRAP_CONTENT when it had no params.
				lps = new LayoutParams(this.cellWidth, height2);
				child.setLayoutParams(lps);
			}
		}
		this.setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int col = 0, row = 0;
		if (this.adapter != null) {
			for (int i = 0; i < this.adapter.getCount(); i++) {
				View c = this.children.get(i);
				int x = 0;
				int y = 0;

				// Near an edge, the dragged view is placed under the finger and then shifted by
				// one full parentWidth. For example, touchX 700 on a 720 wide grid with a 160 wide
				// view gives x = 620 - 720 = -100.
				if (i == dragIndex
						&& (isNearRightEdge(touchX) || isNearLeftEdge(touchX))) {
					x = touchX - c.getMeasuredWidth() / 2;


					if (this.isNearRightEdge(this.touchX))
						x -= this.parentWidth;
					else if (this.isNearLeftEdge(this.touchX))
						x += this.parentWidth;

					y = touchY - c.getMeasuredHeight() / 2;
				} else {
					x = this.horizontalSpacing * (col + 1) + this.cellWidth * col;
					y = this.verticalSpacing * (row + 1) + this.cellHeight * row;
				}
				c.layout(x, y, x + cellWidth, y + cellHeight);
				col++;
				if (col == columns) {
					row++;
					col = 0;
				}
			}
		}
		// Keeps the dragged view drawn above the others after each layout.
		if (this.dragIndex != -1)
			getDragView().bringToFront();
	}

	/******************* Drag Handling ****************************/

	/** initiates the drag of a view **/
	@Override
	public boolean onLongClick(View v) {
		// Drag starts only if the ACTION_DOWN point lies inside a child and interception is on.
		if (findTouchedIndex() == -1)
			return false;

		if (!this.interceptEnabled)
			return false;
		this.dragging = true;

		this.dragIndex = findTouchedIndex();
		this.getChildAt(this.dragIndex).bringToFront();
		this.startShake();
		this.scaleDragItem();
		return true;
	}

	/**
	 * Finds the index of the view that we're on top of with our current touch
	 * coordinates
	 */
	private int findTouchedIndex() {
		// check if we are touching a dragable view
		for (int i = 0; i < getItemCount(); i++) {
			View c = getChild(i);

			float x = this.downX;
			float y = this.downY;

			int[] loc = new int[2];
			// Bounds are strict, so a touch exactly on a child's edge matches no child.
			c.getLocationOnScreen(loc);

			boolean isInHorizontalBounds = (x > loc[0])
					&& (x < (loc[0] + c.getWidth()));
			boolean isInVerticalBounds = (y > loc[1])
					&& (y < (loc[1] + c.getHeight()));

			if (isInHorizontalBounds && isInVerticalBounds) {
				return i;
			}
		}
		return -1;
	}
}
