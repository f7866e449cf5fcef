/*
 * Handles the pause button on a row whose download is waiting or running by calling
 * AppDownloadActions.pauseAppDownload with that row's download item.
 */
package com.welmerex.mobileark.ui.adapter;

import android.view.View;

import com.welmerex.mobileark.biz.app.AppDownloadActions;
import com.welmerex.mobileark.biz.app.AppDownloadItem;

// "暂停下载" 的点击监听器
class StopDownloadClickListener implements View.OnClickListener {
	final AppListAdapter2 adapter;
	final AppDownloadItem item;

	StopDownloadClickListener(AppListAdapter2 adapter, AppDownloadItem item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		AppDownloadActions.pauseAppDownload(item, adapter.activity);
	}
}
