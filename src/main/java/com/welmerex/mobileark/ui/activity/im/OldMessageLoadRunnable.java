/*
 * Delayed load-more step: loads older chat messages, then ends the list's load-more state.
 */
package com.welmerex.mobileark.ui.activity.im;

class OldMessageLoadRunnable implements Runnable {

	final ChatLoadListener owner;

	OldMessageLoadRunnable(final ChatLoadListener owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.activity.loadMessagesByType("his_oldmessage");
		owner.activity.listView.onLoadMoreComplete();
	}
}
