/*
 * Reloads the detail page's app info by the current appDetail's appid_ whenever the observed data
 * changes or is invalidated. Both callbacks do nothing while appDetail is null.
 */
package com.welmerex.mobileark.pad.activity.app;

import android.database.DataSetObserver;

class AppDetailDataObserver extends DataSetObserver {

	final AppDetailPadActivity activity;

	AppDetailDataObserver(AppDetailPadActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onChanged() {
		if (activity.appDetail != null) {
			activity.loadAppInfo(activity.appDetail.appid_);
		}
	}

	@Override
	public void onInvalidated() {
		if (activity.appDetail != null) {
			activity.loadAppInfo(activity.appDetail.appid_);
		}
	}

}
