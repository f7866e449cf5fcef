/*
 * Keeps the detail page in step with download events for the displayed app. An update to its
 * download item redraws the download button, and list changes are ignored.
 */
package com.welmerex.mobileark.pad.activity.app;

import com.welmerex.mobileark.biz.app.AppDownloadItem;
import com.welmerex.mobileark.manager.AppDownloadListener;

class AppDetailDownloadListener implements AppDownloadListener {

	final AppDetailPadActivity activity;

	AppDetailDownloadListener(AppDetailPadActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onListChanged() {

	}

	@Override
	public void onItemUpdated(AppDownloadItem item) {
		if (item != null && activity.appDetail != null && item != null
				&& activity.appDetail.appid_.equals(item.getAppid_())) {
			activity.updateDownloadButton(activity.appDetail);
		}
	}

	@Override
	public void onItemRemoved(AppDownloadItem item) {

		// When the displayed app's item is removed, the whole app info is reloaded rather than
		// just the button.
		if (activity.appDetail != null && item != null
				&& activity.appDetail.appid_.equals(item.getAppid_())) {
			activity.loadAppInfo(activity.appDetail.appid_);
		}
	}

}
