package rennebex;

import android.view.MotionEvent;
import android.view.View;

class TouchCaptureListener implements View.OnTouchListener {
    final TouchOverlay overlay;

    TouchCaptureListener(TouchOverlay touchOverlay) {
        this.overlay = touchOverlay;
    }

    /**
     * Memory is checked on every touch event. Returning false leaves the event unconsumed.
     */
    public boolean onTouch(View view, MotionEvent motionEvent) {
        ((ScreenshotService) this.overlay.listener).checkMemory();
        return false;
    }
}
