/*
 * Handles pulls on AppStoreActivity's category list. A pull-down posts message 2001 to reload the
 * categories unless loadingCategory is set. A pull-up sends no request and only stops the
 * load-more indicator.
 */
package com.welmerex.mobileark.ui.activity.app;

import com.welmerex.mobileark.ui.widget.PullRefreshListener;

class AppStoreSecondPagingListener implements PullRefreshListener {

	final AppStoreActivity activity;

	AppStoreSecondPagingListener(AppStoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		if (activity.loadingCategory)
			return;

		activity.categoryList.setPullLoadEnable(false);

		activity.getHandler().sendEmptyMessage(2001);

	}

	@Override
	public void onLoadMore() {

		activity.categoryList.stopLoadMore();
	}

}
