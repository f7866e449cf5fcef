package com.welmerex.im.group;

/**
 * The in-house IM stack's hold on contact changes. It keeps nothing but itself: release, called
 * when the stack logs in again, drops it so the next getInstance starts afresh.
 */
class ContactsChangeListener {
	private static ContactsChangeListener instance;

	static synchronized ContactsChangeListener getInstance() {
		if (instance == null) {
			instance = new ContactsChangeListener();
		}
		return instance;
	}

	synchronized void release() {
		instance = null;
	}
}
