/*
 * Runs submitted tasks on one shared thread pool built when the class loads. Up to 5 core threads
 * take tasks first, and then up to 300 tasks wait in a bounded queue. Only when that queue is full
 * do extra threads start, up to 50 in total. Threads above the core count end after 5 idle
 * seconds.
 */
package com.midelor.util;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class TaskExecutor {
    private static int corePoolSize = 5;
    private static ThreadPoolExecutor executor;
    private static int keepAliveSeconds = 5;
    private static int maximumPoolSize = 50;
    private static BlockingQueue<Runnable> workQueue;
    private static ThreadFactory threadFactory;

    /**
     * When both the pool and the queue are full, the oldest queued task is dropped and the new one
     * is retried, so execute does not throw a rejection exception.
     */
    static class DiscardOldestRejectionHandler extends ThreadPoolExecutor.DiscardOldestPolicy {
        DiscardOldestRejectionHandler() {
        }

        public void rejectedExecution(Runnable runnable, ThreadPoolExecutor threadPoolExecutor) {
            super.rejectedExecution(runnable, threadPoolExecutor);
        }
    }

    static {
        BlockingQueue<Runnable> arrayBlockingQueue = new ArrayBlockingQueue<>(300);
        workQueue = arrayBlockingQueue;
        threadFactory = new ThreadFactory() {
            private final AtomicInteger threadCount = new AtomicInteger();

            public Thread newThread(Runnable runnable) {
                // Threads are named with a counter that starts at 0 and rises with each new
                // thread.
                StringBuilder y = new StringBuilder("myThreadPool thread:");
                y.append(this.threadCount.getAndIncrement());
                Thread thread = new Thread(runnable, y.toString());
                thread.getName();
                return thread;
            }
        };
        executor = new ThreadPoolExecutor(corePoolSize, maximumPoolSize, (long) keepAliveSeconds, TimeUnit.SECONDS, workQueue, threadFactory, new DiscardOldestRejectionHandler());
    }

    public static void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
