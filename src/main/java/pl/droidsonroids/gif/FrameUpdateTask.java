package pl.droidsonroids.gif;

import android.os.Handler;
import android.os.SystemClock;

import java.util.concurrent.TimeUnit;

/**
 * Renders one frame and reschedules itself for the next one.
 */
class FrameUpdateTask extends ProgressHost {
    FrameUpdateTask(GifDrawable gifDrawable) {
        super(gifDrawable);
    }

    @Override
    public void doWork() {
        // The delay until the next frame is in milliseconds. A negative value means rendering
        // ends.
        long delay = this.gifDrawable.infoHandle.renderFrame(this.gifDrawable.buffer);
        if(delay >= 0L) {
            // For example, a delay of 100 at uptime 5000 gives a next render time of 5100.
            this.gifDrawable.nextFrameRenderTime = delay + SystemClock.uptimeMillis();
            if(this.gifDrawable.isVisible() && this.gifDrawable.isRunning) {
                GifDrawable drawable = this.gifDrawable;
                if(!drawable.renderingTriggeredOnDraw) {
                    // Removes any queued copy first, so only one pending run of this task exists.
                    drawable.executor.remove(this);
                    GifDrawable target = this.gifDrawable;
                    target.renderTaskSchedule = target.executor.schedule(this, delay, TimeUnit.MILLISECONDS);
                }
            }
            // on the last frame, report the finished loop to the listeners
            if(!this.gifDrawable.listeners.isEmpty() && this.gifDrawable.infoHandle.getCurrentFrameIndex() == this.gifDrawable.infoHandle.getNumberOfFrames() - 1) {
                Handler handler = this.gifDrawable.frameHandler;
                int loop = this.gifDrawable.infoHandle.getCurrentLoop();
                // Once the loop count is reached, the counter has moved past the last loop. With a
                // loop count of 3 and a current loop of 3, the value sent is 2.
                if(loop != 0 && loop >= this.gifDrawable.infoHandle.getLoopCount()) {
                    --loop;
                }
                // Sent for the next render time, so listeners hear about it when the last frame's
                // display time has passed.
                handler.sendEmptyMessageAtTime(loop, this.gifDrawable.nextFrameRenderTime);
            }
        }
        else {
            // Long.MIN_VALUE marks that no next frame is due.
            this.gifDrawable.nextFrameRenderTime = 0x8000000000000000L;
            this.gifDrawable.isRunning = false;
        }
        // The redraw request is added only if none is pending, so repeated calls collapse into one
        // redraw. Time 0 means delivery as soon as possible.
        if(this.gifDrawable.isVisible() && !this.gifDrawable.frameHandler.hasMessages(-1)) {
            this.gifDrawable.frameHandler.sendEmptyMessageAtTime(-1, 0L);
        }
    }
}
