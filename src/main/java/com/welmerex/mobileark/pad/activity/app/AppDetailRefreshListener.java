/*
 * Pull-down refresh does nothing on the detail page. Load-more advances commentPageIndex, then
 * posts message 1003 so the handler sees the next page index.
 */
package com.welmerex.mobileark.pad.activity.app;

import com.welmerex.mobileark.ui.widget.PullRefreshListener;

class AppDetailRefreshListener implements PullRefreshListener {

	final AppDetailPadActivity activity;

	AppDetailRefreshListener(AppDetailPadActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {

	}

	@Override
	public void onLoadMore() {
		activity.commentPageIndex++;
		activity.getHandler().sendEmptyMessage(1003);
	}

}
