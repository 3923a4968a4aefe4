/*
 * Creates pool threads named with a counter that starts at zero, giving "myThreadPool thread:0",
 * then ":1".
 */
package com.zentavio.adtrack;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

final class NamedThreadFactory implements ThreadFactory {
	private final AtomicInteger threadCount = new AtomicInteger();

	@Override
	public Thread newThread(Runnable r) {
		return new Thread(r, "myThreadPool thread:" + threadCount.getAndIncrement());
	}

}
