/*
 * Drives paging of AppStoreActivity's app list. A pull-down resets pageIndex to 1, and a pull-up
 * advances it while hasMore holds. Each posts message 2003 so the activity loads that page.
 */
package com.welmerex.mobileark.ui.activity.app;

import com.welmerex.mobileark.ui.widget.PullRefreshListener;

class AppStorePagingListener implements PullRefreshListener {

	final AppStoreActivity activity;

	AppStorePagingListener(AppStoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		if (activity.loadingMore)
			return;

		// Pull-up loading is switched off for the duration of the refresh.
		activity.allList.setPullLoadEnable(false);

		activity.pageIndex = 1;
		activity.getHandler().sendEmptyMessage(2003);

	}

	@Override
	public void onLoadMore() {
		if (activity.hasMore) {
			// With hasMore false, a pull-up sends nothing and pageIndex stays as it is.
			activity.pageIndex++;
			activity.getHandler().sendEmptyMessage(2003);
		}
	}

}
