package pl.droidsonroids.gif;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Uses a single worker thread, so frame tasks run one at a time. A task that gets rejected is
 * dropped without an exception.
 */
final class FrameScheduler extends ScheduledThreadPoolExecutor {
    private static final class InstanceHolder {
        /**
         * The holder class creates the instance on the first getInstance() call, and class loading
         * makes this thread-safe.
         */
        private static final FrameScheduler INSTANCE = new FrameScheduler();
    }

    private FrameScheduler() {
        super(1, new ThreadPoolExecutor.DiscardPolicy());
    }

    static FrameScheduler getInstance() {
        return InstanceHolder.INSTANCE;
    }
}
