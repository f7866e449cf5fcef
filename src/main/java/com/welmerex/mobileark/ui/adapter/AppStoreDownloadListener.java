/*
 * Receives AppDownloadManager events for AppListAdapter2 and triggers rebinds. A change to the
 * download list also refreshes the download count when the adapter's activity is an
 * AppStoreActivity. Progress updates are throttled with the adapter's lastNotifyTime: for example,
 * updates at t, t+100 and t+350 ms refresh at t and t+350 only. Removals always refresh.
 */
package com.welmerex.mobileark.ui.adapter;

import com.welmerex.mobileark.biz.app.AppDownloadItem;
import com.welmerex.mobileark.manager.AppDownloadListener;
import com.welmerex.mobileark.ui.activity.app.AppStoreActivity;

class AppStoreDownloadListener implements AppDownloadListener {

	final AppListAdapter2 adapter;

	AppStoreDownloadListener(AppListAdapter2 adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onListChanged() {

		if (this.adapter.activity instanceof AppStoreActivity) {
			((AppStoreActivity) this.adapter.activity).updateDownloadCount();
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onItemUpdated(final AppDownloadItem item) {
		final long now = System.currentTimeMillis();
		if (now - adapter.lastNotifyTime > 300) {
			adapter.notifyDataSetChanged();
			adapter.lastNotifyTime = now;
		}
	}

	@Override
	public void onItemRemoved(AppDownloadItem item) {
		adapter.notifyDataSetChanged();
	}

}
