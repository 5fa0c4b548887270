/*
 * Narrows the swipe-menu list's touch interception so that, when a press lands on a control-center
 * row, the list takes the gesture only if the finger is on that row's handle image. Gestures with
 * more than one pointer are claimed outright. Presses elsewhere on a control-center row are left
 * to the child views. All other events, including moves and presses on other row types, go to the
 * library's own interception logic.
 */
package Utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import settings.ControlsAdapter.ControlCenterViewHolder;

public class SwipeMenuRecyclerViewControlCenter extends SwipeMenuRecyclerView {

    public SwipeMenuRecyclerViewControlCenter(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeMenuRecyclerViewControlCenter(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        // Defaults to true, so presses on rows that are not ControlCenterViewHolder keep the
        // superclass behaviour.
        boolean touchInHandle = true;
        if (motionEvent.getPointerCount() > 1) {
            // Claims the gesture as soon as a second finger is down, before any handle test.
            return true;
        }
        int action = motionEvent.getAction();
        int x = (int) motionEvent.getX();
        int y = (int) motionEvent.getY();
        // Action 0 is ACTION_DOWN; only the initial press is filtered, and later events of the
        // same gesture go straight to the superclass.
        if (action == 0) {
            int childAdapterPosition = getChildAdapterPosition(findChildViewUnder((float) x, (float) y));
            // Closes a swipe menu that is still open on another row when the new press lands on a
            // different position.
            if (childAdapterPosition != this.mOldTouchedPosition && this.mOldSwipedLayout != null && this.mOldSwipedLayout.isMenuOpen()) {
                this.mOldSwipedLayout.smoothCloseMenu();
            }
            RecyclerView.ViewHolder findViewHolderForAdapterPosition = findViewHolderForAdapterPosition(childAdapterPosition);
            if (findViewHolderForAdapterPosition instanceof ControlCenterViewHolder) {
                ControlCenterViewHolder controlCenterViewHolder = (ControlCenterViewHolder) findViewHolderForAdapterPosition;
                // Only intercept touches that land on the row's handle image
                int height = controlCenterViewHolder.itemView.getTop();
                ImageView imageView = controlCenterViewHolder.handleImageView;
                // The handle rectangle is shifted down by the row's actual top within this list.
                touchInHandle = x >= imageView.getLeft() && x <= imageView.getRight() && y >= imageView.getTop() + height && y <= imageView.getBottom() + height;
            }
            // With a handle spanning x 10 to 60 and y 5 to 55 in a row whose top is 200, a press
            // at (30, 230) reaches the superclass while one at (30, 180) returns false.
            if (!touchInHandle) {
                return false;
            }
        }
        return super.onInterceptTouchEvent(motionEvent);
    }
}
