/*
 * Builds a CropImageView in a bare activity at a fixed 300 × 300 and drags its overlay with
 * synthetic touches, reading the results from the Edge constants. Edge coordinates live on the
 * enum constants themselves. They are therefore shared by every crop view in the process and show
 * whichever view last changed them.
 */
package com.jallevia.cropper;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.jallevia.cropper.cropwindow.CropOverlayView;
import com.jallevia.cropper.cropwindow.edge.Edge;
import com.model.x.launcher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The crop window is dragged by its edges and stays on the image. */
@RunWith(RobolectricTestRunner.class)
public class CropImageViewTest {

    /**
     * Sends one gesture: down, move and up share a down time and are 10 ms apart, and the single
     * move jumps straight to the target.
     */
    private static void drag(View view, float fromX, float fromY, float toX, float toY) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, toX, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, toX, toY, 0));
    }

    @Test
    public void edgesAndCornersMoveWithinTheImage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.imageResource, "@drawable/lottery_turntable").build();
        CropImageView crop = new CropImageView(activity, attrs);
        activity.setContentView(crop, new android.view.ViewGroup.LayoutParams(300, 300));
        // Measure and layout run by hand so the view's size is fixed before the edges are read.
        crop.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        crop.layout(0, 0, 300, 300);
        CropOverlayView overlay = crop.findViewById(R.id.CropOverlayView);

        // The window starts a tenth inside the 300 x 300 image.
        assertEquals(30f, Edge.LEFT.getCoordinate(), 0.5f);
        assertEquals(270f, Edge.BOTTOM.getCoordinate(), 0.5f);

        // Grabs the left edge at mid height and moves it 50 px to the right.
        drag(overlay, 30, 150, 80, 150);
        assertEquals(80f, Edge.LEFT.getCoordinate(), 0.5f);
        // A corner moves two edges; dragged past the image it stops at the image's border.
        drag(overlay, 270, 270, 400, 400);
        assertEquals(300f, Edge.RIGHT.getCoordinate(), 0.5f);
        assertEquals(300f, Edge.BOTTOM.getCoordinate(), 0.5f);
    }
}
