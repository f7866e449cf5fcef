/*
 * Pauses the running download of one app when its button is tapped. It then has the detail
 * activity redraw the download button from the stored AppDataInfo. The redraw comes after the
 * pause request.
 */
package com.welmerex.mobileark.pad.activity.app;

import android.view.View;

import com.welmerex.mobileark.biz.app.AppDownloadActions;
import com.welmerex.mobileark.biz.app.AppDownloadItem;
import com.welmerex.mobileark.net.obj.AppDataInfo;

class AppDetailDownloadClickListener implements View.OnClickListener {

	final AppDetailPadActivity activity;

	final AppDownloadItem item;

	final AppDataInfo info;

	AppDetailDownloadClickListener(AppDetailPadActivity activity,
			AppDownloadItem item, AppDataInfo info) {
		this.activity = activity;
		this.item = item;
		this.info = info;
	}

	public void onClick(View v) {
		AppDownloadActions.pauseAppDownload(item, activity);
		activity.updateDownloadButton(info);
	}

}
