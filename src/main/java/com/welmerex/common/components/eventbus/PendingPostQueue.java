package com.welmerex.common.components.eventbus;

/**
 * First-in first-out queue of pending posts; poll(ms) waits up to that long for one.
 */
final class PendingPostQueue {
	private PendingPost head;
	private PendingPost tail;

	synchronized void enqueue(PendingPost pendingPost) {
		if (pendingPost == null) {
			throw new NullPointerException("null cannot be enqueued");
		}
		if (tail != null) {
			tail.next = pendingPost;
			tail = pendingPost;
		} else {
			head = tail = pendingPost;
		}
		notifyAll();
	}

	synchronized PendingPost poll() {
		PendingPost pendingPost = head;
		if (head != null) {
			head = head.next;
			if (head == null) {
				tail = null;
			}
		}
		return pendingPost;
	}

	synchronized PendingPost poll(int maxMillisToWait) throws InterruptedException {
		if (head == null) {
			wait(maxMillisToWait);
		}
		return poll();
	}
}
