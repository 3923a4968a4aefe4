/*
 * Runs tasks submitted by AsyncHttp on one shared static pool.
 */
package com.zentavio.adtrack;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class RequestExecutor {

	private static int CORE_POOL_SIZE = 5;
	private static int MAX_POOL_SIZE = 100;
	private static int KEEP_ALIVE_TIME = 10000;
	private static BlockingQueue workQueue = new ArrayBlockingQueue(10);
	private static  ThreadFactory threadFactory = new NamedThreadFactory();
	/**
	 * Five core threads run first. Once ten tasks are waiting, extra threads start up to 100, and
	 * beyond that execute throws RejectedExecutionException under the default policy.
	 */
	private static  ThreadPoolExecutor executor  = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE, KEEP_ALIVE_TIME, TimeUnit.SECONDS, workQueue, threadFactory);

	public static void execute(Runnable task) {
		executor.execute(task);
	}

}
