package com.welmerex.common.components.eventbus;

import java.util.ArrayList;
import java.util.List;

/**
 * An event waiting to be handed to one subscriber, chained in a PendingPostQueue. Spent posts are
 * kept in a small pool for reuse.
 */
final class PendingPost {
	private final static List<PendingPost> pendingPostPool = new ArrayList<PendingPost>();

	Object event;
	Subscription subscription;
	PendingPost next;

	private PendingPost(Object event, Subscription subscription) {
		this.event = event;
		this.subscription = subscription;
	}

	static PendingPost obtainPendingPost(Subscription subscription, Object event) {
		synchronized (pendingPostPool) {
			int size = pendingPostPool.size();
			if (size > 0) {
				PendingPost pendingPost = pendingPostPool.remove(size - 1);
				pendingPost.event = event;
				pendingPost.subscription = subscription;
				pendingPost.next = null;
				return pendingPost;
			}
		}
		return new PendingPost(event, subscription);
	}

	static void releasePendingPost(PendingPost pendingPost) {
		pendingPost.event = null;
		pendingPost.subscription = null;
		pendingPost.next = null;
		synchronized (pendingPostPool) {
			if (pendingPostPool.size() < 10000) {
				pendingPostPool.add(pendingPost);
			}
		}
	}
}
