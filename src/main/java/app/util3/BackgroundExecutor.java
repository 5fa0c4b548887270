package app.util3;

import app.util2.MathUtils;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Shared static thread pool for background work, with five core threads, at most 100 threads and a
 * queue capped at 30. Under ThreadPoolExecutor rules a new task goes first to a new core thread,
 * then to the queue, then to an extra thread. When 100 threads are busy and 30 tasks are waiting,
 * the oldest queued task is dropped and the new one is retried.
 */
public class BackgroundExecutor {

    private static int corePoolSize = 5;// 核心池大小
    private static int maximumPoolSize = 100;// 最大线程数
    private static int keepAliveSeconds = 10;// 线程池中超过corePoolSize数目的空闲线程最大存活时间；可以allowCoreThreadTimeOut(true)使得核心线程有效时间
    private static BlockingQueue<Runnable> workQueue = new ArrayBlockingQueue<Runnable>(30);// 阻塞队列
    private static ThreadFactory threadFactory = new ThreadFactory() {
        private final AtomicInteger threadCount = new AtomicInteger();

        @Override
        public Thread newThread(Runnable r) {
            // Threads are numbered from 0, and each thread created takes the next number.
            return new Thread(r, MathUtils.newBuilder("myThreadPool thread:").append(
                    threadCount.getAndIncrement()).toString());
        }
    };
    private static ThreadPoolExecutor executor = new ThreadPoolExecutor(corePoolSize, maximumPoolSize, keepAliveSeconds, TimeUnit.SECONDS, workQueue, threadFactory, new RejectedTaskHandler());

    public static void execute(Runnable task) {
        executor.execute(task);
    }

    static class RejectedTaskHandler extends ThreadPoolExecutor.DiscardOldestPolicy {

        @Override
        public void rejectedExecution(Runnable r, ThreadPoolExecutor e) {
            super.rejectedExecution(r, e);
        }
    }
}
