/*
 * Hooks the chat list's pull gestures: pull-to-refresh does nothing, while load-more schedules a
 * load of older messages.
 */
package com.welmerex.mobileark.ui.activity.im;

import com.welmerex.mobileark.ui.widget.PullRefreshListener;

class ChatLoadListener implements PullRefreshListener {
	
	final MessageChatActivity activity;

	ChatLoadListener(final MessageChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
	}
	
	@Override
	public void onLoadMore() {
		// The load is delayed 400 ms through the list view.
		activity.listView.postDelayed(new OldMessageLoadRunnable(this), 400);
	}
}
