/*
 * Reloads the detail screen's app info whenever the observed data changes or is invalidated, using
 * the id of the app the activity currently shows.
 */
package com.welmerex.mobileark.ui.activity.app;

import android.database.DataSetObserver;

class AppDataObserver extends DataSetObserver {
	final AppDetailActivity activity;

	AppDataObserver(AppDetailActivity detailActivity) {
		super();
		activity = detailActivity;
	}

	@Override
	public void onChanged() {
		// Skipped when no app is loaded yet, since there is no id to reload.
		if (activity.currentApp != null) {
			activity.loadAppInfo(activity.currentApp.appid_);
		}
	}

	@Override
	public void onInvalidated() {
		if (activity.currentApp != null) {
			activity.loadAppInfo(activity.currentApp.appid_);
		}
	}
}
