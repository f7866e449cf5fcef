package com.welmerex.mcm;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Names the threads of the document transfer pool, so they can be told apart in logs.
 */
class DownloadThreadFactory implements ThreadFactory {

	private final AtomicInteger count = new AtomicInteger(1);

	@Override
	public Thread newThread(Runnable runnable) {
		return new Thread(runnable, "DocTransfer #" + count.getAndIncrement());
	}
}
