package com.welmerex.common.components.eventbus;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's event bus. register(subscriber) finds its public one-argument methods named
 * onEvent (run on the posting thread), onEventMainThread (main thread), onEventBackgroundThread
 * (one background thread, in order) and onEventAsync (a pooled thread); post(event) hands the
 * event to every registered method whose argument type the event is an instance of.
 */
public class EventBus {
	private static final String TAG = "EventBus";
	private static volatile EventBus defaultInstance;

	private final Map<Object, List<Subscription>> subscriptionsBySubscriber = new HashMap<Object, List<Subscription>>();
	private final List<Subscription> subscriptions = new ArrayList<Subscription>();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final BackgroundPoster backgroundPoster = new BackgroundPoster(this);
	private final ExecutorService executorService = Executors.newCachedThreadPool();

	public static EventBus getDefault() {
		if (defaultInstance == null) {
			synchronized (EventBus.class) {
				if (defaultInstance == null) {
					defaultInstance = new EventBus();
				}
			}
		}
		return defaultInstance;
	}

	ExecutorService getExecutorService() {
		return executorService;
	}

	public synchronized void register(Object subscriber) {
		if (subscriptionsBySubscriber.containsKey(subscriber)) {
			throw new EventBusException("Subscriber " + subscriber.getClass() + " already registered");
		}
		List<Subscription> found = new ArrayList<Subscription>();
		for (Method method : subscriber.getClass().getMethods()) {
			int mode = threadModeOf(method.getName());
			if (mode < 0 || method.getParameterTypes().length != 1
					|| Modifier.isStatic(method.getModifiers())) {
				continue;
			}
			found.add(new Subscription(subscriber, method, method.getParameterTypes()[0], mode));
		}
		subscriptionsBySubscriber.put(subscriber, found);
		subscriptions.addAll(found);
	}

	private static int threadModeOf(String name) {
		if ("onEvent".equals(name)) return Subscription.POSTING;
		if ("onEventMainThread".equals(name)) return Subscription.MAIN;
		if ("onEventBackgroundThread".equals(name)) return Subscription.BACKGROUND;
		if ("onEventAsync".equals(name)) return Subscription.ASYNC;
		return -1;
	}

	public synchronized boolean isRegistered(Object subscriber) {
		return subscriptionsBySubscriber.containsKey(subscriber);
	}

	public synchronized void unregister(Object subscriber) {
		List<Subscription> list = subscriptionsBySubscriber.remove(subscriber);
		if (list == null) {
			Log.w(TAG, "Subscriber to unregister was not registered before: " + subscriber.getClass());
			return;
		}
		for (Subscription s : list) {
			s.active = false;
		}
		subscriptions.removeAll(list);
	}

	public void post(Object event) {
		List<Subscription> targets = new ArrayList<Subscription>();
		synchronized (this) {
			for (Iterator<Subscription> it = subscriptions.iterator(); it.hasNext();) {
				Subscription s = it.next();
				if (s.eventType.isInstance(event)) {
					targets.add(s);
				}
			}
		}
		boolean onMain = Looper.myLooper() == Looper.getMainLooper();
		for (Subscription s : targets) {
			switch (s.threadMode) {
			case Subscription.MAIN:
				if (onMain) {
					invokeSubscriber(s, event);
				} else {
					mainHandler.post(new MainThreadPost(this, PendingPost.obtainPendingPost(s, event)));
				}
				break;
			case Subscription.BACKGROUND:
				if (onMain) {
					backgroundPoster.enqueue(s, event);
				} else {
					invokeSubscriber(s, event);
				}
				break;
			case Subscription.ASYNC:
				executorService.execute(new MainThreadPost(this, PendingPost.obtainPendingPost(s, event)));
				break;
			default:
				invokeSubscriber(s, event);
			}
		}
	}

	void invokeSubscriber(PendingPost pendingPost) {
		Object event = pendingPost.event;
		Subscription subscription = pendingPost.subscription;
		PendingPost.releasePendingPost(pendingPost);
		if (subscription.active) {
			invokeSubscriber(subscription, event);
		}
	}

	void invokeSubscriber(Subscription subscription, Object event) {
		try {
			subscription.method.invoke(subscription.subscriber, event);
		} catch (InvocationTargetException e) {
			throw new EventBusException("Invoking subscriber failed", e.getCause());
		} catch (IllegalAccessException e) {
			throw new IllegalStateException("Unexpected exception", e);
		}
	}

	/** Runs one pending post on the thread that runs it (the main thread, or a pooled one). */
	static final class MainThreadPost implements Runnable {
		private final EventBus bus;
		private final PendingPost pendingPost;

		MainThreadPost(EventBus bus, PendingPost pendingPost) {
			this.bus = bus;
			this.pendingPost = pendingPost;
		}

		@Override
		public void run() {
			bus.invokeSubscriber(pendingPost);
		}
	}
}
