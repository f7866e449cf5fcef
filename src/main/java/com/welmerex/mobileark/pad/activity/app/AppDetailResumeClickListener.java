/*
 * Resumes a stored download from the detail page. A tap passes the item to
 * AppActionHelper.confirmDownload with both flags true, then redraws the download button from the
 * stored AppDataInfo.
 */
package com.welmerex.mobileark.pad.activity.app;

import android.view.View;

import com.welmerex.mobileark.biz.app.AppActionHelper;
import com.welmerex.mobileark.biz.app.AppDownloadItem;
import com.welmerex.mobileark.net.obj.AppDataInfo;

class AppDetailResumeClickListener implements View.OnClickListener {

	final AppDetailPadActivity activity;

	final AppDownloadItem item;

	final AppDataInfo info;

	AppDetailResumeClickListener(AppDetailPadActivity activity,
			AppDownloadItem item, AppDataInfo info) {
		this.activity = activity;
		this.item = item;
		this.info = info;
	}

	@Override
	public void onClick(View v) {
		AppActionHelper.confirmDownload(activity, item, true, true);
		activity.updateDownloadButton(info);
	}

}
