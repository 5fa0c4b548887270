package pl.droidsonroids.gif;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

class FrameHandler extends Handler {
    private final WeakReference<GifDrawable> drawableRef;

    FrameHandler(GifDrawable gifDrawable) {
        // The main looper makes invalidateSelf and the listener callbacks run on the UI thread.
        super(Looper.getMainLooper());
        // The weak reference means pending messages do not keep the drawable alive. Once it is
        // collected, messages are dropped.
        this.drawableRef = new WeakReference<>(gifDrawable);
    }

    @Override
    public void handleMessage(Message message) {
        GifDrawable gifDrawable = this.drawableRef.get();
        if(gifDrawable == null) {
            return;
        }
        // -1 requests a redraw; any other value is the finished loop passed to the listeners
        if(message.what == -1) {
            gifDrawable.invalidateSelf();
            return;
        }
        for(AnimationListener listener: gifDrawable.listeners) {
            listener.onAnimationCompleted(message.what);
        }
    }
}
