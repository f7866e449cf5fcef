package com.welmerex.common.components.eventbus;

import java.lang.reflect.Method;

/**
 * One subscriber's handler method for one event type, and the thread it runs on.
 */
final class Subscription {
	static final int POSTING = 0;
	static final int MAIN = 1;
	static final int BACKGROUND = 2;
	static final int ASYNC = 3;

	final Object subscriber;
	final Method method;
	final Class<?> eventType;
	final int threadMode;
	/** Cleared on unregister, so that posts still queued for it are dropped. */
	volatile boolean active = true;

	Subscription(Object subscriber, Method method, Class<?> eventType, int threadMode) {
		this.subscriber = subscriber;
		this.method = method;
		this.eventType = eventType;
		this.threadMode = threadMode;
	}
}
