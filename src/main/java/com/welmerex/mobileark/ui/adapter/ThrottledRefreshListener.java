/*
 * Refreshes an AppListAdapter on download events. List changes and removals always refresh, while
 * item updates refresh only when more than 300 ms have passed since the adapter's lastClickTime,
 * which is then set to the current time.
 */
package com.welmerex.mobileark.ui.adapter;

import com.welmerex.mobileark.biz.app.AppDownloadItem;
import com.welmerex.mobileark.manager.AppDownloadListener;

// 受限制的刷新监听器
class ThrottledRefreshListener implements AppDownloadListener {

	final AppListAdapter adapter;

	ThrottledRefreshListener(AppListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onListChanged() {
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onItemUpdated(final AppDownloadItem item) {
		final long now = System.currentTimeMillis();
		if (now - adapter.lastClickTime > 300) {
			adapter.notifyDataSetChanged();
			adapter.lastClickTime = now;
		}
	}

	@Override
	public void onItemRemoved(AppDownloadItem item) {
		adapter.notifyDataSetChanged();
	}

}
