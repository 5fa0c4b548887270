/*
 * Runs submitted Runnables on one static ThreadPoolExecutor that is built when the class loads.
 * execute is the only entry point, so every caller shares the same threads, the bounded queue and
 * the discard-oldest rejection policy.
 */
package com.da.config.net;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * ThreadPool
 */
public class MixThreadPool {

    private static int corePoolSize = 5; // 核心池的大小（即线程池中的线程数目大于这个参数时，提交的任务会被放进任务缓存队列）
    private static int maximumPoolSize = 50;// 线程池最大能容忍的线程数
    private static int keepAliveTime = 5; // 线程存活时间
    /**
     * Holds at most 5 * 60 = 300 waiting tasks; only when it is full does the pool start threads
     * beyond the 5 core ones, up to 50.
     */
    private static BlockingQueue<Runnable> workQueue = new ArrayBlockingQueue<>(
            5 * 60);// 任务缓存队列，用来存放等待执行的任务
    /**
     * Threads are named "mix ThreadPool thread:0", then ":1" and so on, counting across the pool's
     * whole lifetime.
     */
    private static ThreadFactory threadFactory = new ThreadFactory() {
        private final AtomicInteger threadNumber = new AtomicInteger();

        @Override
        public Thread newThread(Runnable r) {
            // 新建线程
            Thread thread = new Thread(r, "mix ThreadPool thread:"
                    + threadNumber.getAndIncrement());
            // 读取线程名
            String s = thread.getName();
            return thread;
        }
    }; // 线程工厂，主要用来创建线程
    private static ThreadPoolExecutor executor = new ThreadPoolExecutor(
            corePoolSize, maximumPoolSize, keepAliveTime, TimeUnit.SECONDS,
            workQueue, threadFactory, new OldestDiscardPolicy());

    public static void execute(Runnable runnable) {
        executor.execute(runnable);
    }


    /**
     * 拒绝策略：队列已满时丢弃最旧的任务
     */
    static class OldestDiscardPolicy extends ThreadPoolExecutor.DiscardOldestPolicy {
        /**
         * Adds nothing to its parent: with the queue full and 50 threads busy, the oldest queued
         * task is dropped and r is submitted again; after shutdown r is dropped.
         */
        @Override
        public void rejectedExecution(Runnable r, ThreadPoolExecutor e) {
            super.rejectedExecution(r, e);
        }
    }
}
