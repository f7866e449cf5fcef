/*
 * Pull gestures on the system message list: refresh does nothing, and load-more posts message 16
 * to the screen's handler.
 */
package com.welmerex.mobileark.ui.activity.im;

import com.welmerex.mobileark.ui.widget.PullRefreshListener;

class SysMsgLoadListener implements PullRefreshListener {

	final SysMsgActivity activity;
	
	SysMsgLoadListener(SysMsgActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onRefresh() {
		
	}

	@Override
	public void onLoadMore() {
		activity.getHandler().sendEmptyMessage(16);
	}


}
