/*
 * Runs Runnables on one shared static ThreadPoolExecutor with 5 core threads, at most 30 threads,
 * a 10-slot queue and a 10-second idle timeout. When the pool and queue are full, the oldest
 * queued task is dropped and the new one is submitted again.
 */
package com.example.search.utils;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadPoolHelper {

	private static int corePoolSize = 5;// 核心线程池数量
	private static int maximumPoolSize = 30; // 最大线程池数量
	private static int keepAliveTime = 10; // 线程空闲回收的时间

	/**
	 * Threads beyond the core 5 start only once these 10 slots are full: 45 tasks arriving
	 * together fill 5 core threads, 10 slots and 25 extra threads, and tasks 41 to 45 each push
	 * out the oldest waiting task.
	 */
	private static BlockingQueue<Runnable> workQueue = new ArrayBlockingQueue<Runnable>(
			10);// 缓冲队列，

	private static ThreadFactory threadFactory = new ThreadFactory() {

		private final AtomicInteger threadCount = new AtomicInteger();

		@Override
		public Thread newThread(Runnable r) {
			// Threads are numbered from 0 in creation order.
			return new Thread(r, new StringBuilder().append("myThreadPool thread:").append(threadCount.getAndIncrement()).toString());
		}
	};
	// 这里自定义拒绝策略，如果任务添加失败，则丢弃队列中等待时间最长的任务；
	private static ThreadPoolExecutor pool = new ThreadPoolExecutor(corePoolSize,
			maximumPoolSize, keepAliveTime, TimeUnit.SECONDS, workQueue,
			threadFactory,new OldestDiscardPolicy());

	public static void execute(Runnable r) {
		// After shutdown, tasks are ignored without any exception.
		if (!pool.isShutdown())
			pool.execute(r);
	}

	/**
	 * 自定义拒绝策略，丢弃队列中等待时间最长的任务后再提交当前任务。
	 */
	private static class OldestDiscardPolicy extends ThreadPoolExecutor.DiscardOldestPolicy{
		OldestDiscardPolicy(){

		}
		@Override
		public void rejectedExecution(Runnable runnable, ThreadPoolExecutor threadPoolExecutor){
			// Adds nothing to DiscardOldestPolicy: it polls the head of the queue and retries
			// execute, or drops the task if the pool is shut down.
			super.rejectedExecution(runnable,threadPoolExecutor);
		}
	}
}
