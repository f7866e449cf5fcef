/*
 * Turns pulls on the category list into page requests. A pull-down resets AppStoreListActivity to
 * page 1 and a pull-up moves to the next page; both post message 4004.
 */
package com.welmerex.mobileark.ui.activity.app;

import com.welmerex.mobileark.ui.widget.PullRefreshListener;

class AppStoreListPagingListener implements PullRefreshListener {

	final AppStoreListActivity activity;

	AppStoreListPagingListener(AppStoreListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		if (activity.loading)
			return;

		// Pull-up loading stays off during a refresh until the reply sets it from hasMore.
		activity.listView.setPullLoadEnable(false);

		activity.pageIndex = 1;
		activity.getHandler().sendEmptyMessage(4004);

	}

	@Override
	public void onLoadMore() {
		if (activity.hasMore) {
			// The page is advanced before the request, and the activity lowers it again if that
			// page fails.
			activity.pageIndex++;
			activity.getHandler().sendEmptyMessage(4004);
		}
	}

}
