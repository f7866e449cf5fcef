/*
 * Delivers events to subscribers one at a time on a thread from the bus's executor. enqueue adds a
 * pending post and submits this runnable only when no runner is active, and run drains the queue
 * until it stays empty. executorRunning, changed under this object's lock, keeps a single runner
 * alive.
 */
package com.welmerex.common.components.eventbus;

import android.util.Log;

final class BackgroundPoster implements Runnable {

	private final PendingPostQueue queue;
	private final EventBus eventBus;

	private volatile boolean executorRunning;

	BackgroundPoster(EventBus eventBus) {
		this.eventBus = eventBus;
		queue = new PendingPostQueue();
	}

	public void enqueue(Subscription subscription, Object event) {
		PendingPost pendingPost = PendingPost.obtainPendingPost(subscription, event);
		synchronized (this) {
			queue.enqueue(pendingPost);
			if (!executorRunning) {
				executorRunning = true;
				eventBus.getExecutorService().execute(this);
			}
		}
	}

	@Override
	public void run() {
		try {
			while (true) {
				// Waits up to 1000 ms for a post before trying to stop.
				PendingPost pendingPost = queue.poll(1000);
				if (pendingPost == null) {
					synchronized (this) {
						// Checked again under the lock, so a post enqueued just before stopping is
						// either taken here or finds executorRunning false and starts a new
						// runner.
						pendingPost = queue.poll();
						if (pendingPost == null) {
							executorRunning = false;
							return;
						}
					}
				}
				eventBus.invokeSubscriber(pendingPost);

			}
		} catch (InterruptedException e) {
			Log.w("Event", Thread.currentThread().getName() + " was interruppted", e);
			synchronized (this) {
				// Clearing the flag lets the next enqueue submit a fresh runner.
				executorRunning = false;
			}
		} catch (RuntimeException e) {
			// A failing subscriber ends this runner, so a later enqueue must start a new one.
			synchronized (this) {
				executorRunning = false;
			}
			throw e;
		}
	}

}
