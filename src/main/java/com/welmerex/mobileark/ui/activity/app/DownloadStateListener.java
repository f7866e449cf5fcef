/*
 * Keeps the detail screen in step with the download manager: a removed item reloads the current
 * app in full, while an updated item only refreshes the download controls.
 */
package com.welmerex.mobileark.ui.activity.app;

import com.welmerex.mobileark.biz.app.AppDownloadItem;
import com.welmerex.mobileark.manager.AppDownloadListener;

class DownloadStateListener implements AppDownloadListener {
	final AppDetailActivity activity;

	DownloadStateListener(AppDetailActivity detailActivity) {
		super();
		activity = detailActivity;
	}

	@Override
	public void onItemRemoved(AppDownloadItem downloadItem) {
		if (activity.currentApp != null) {
			activity.loadAppInfo(activity.currentApp.appid_);
		}
	}

	@Override
	public void onItemUpdated(AppDownloadItem downloadItem) {
		// Null updates are ignored, and the refresh uses the activity's current app, not the
		// updated item.
		if (downloadItem != null) {
			activity.updateDownloadState(activity.currentApp);
		}
	}

	@Override
	public void onListChanged() {
	}
}
