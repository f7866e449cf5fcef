/*
 * Handles the continue button on a paused download row by passing the row's download item and
 * activity to AppActionHelper.confirmDownload.
 */
package com.welmerex.mobileark.ui.adapter;

import android.view.View;

import com.welmerex.mobileark.biz.app.AppActionHelper;
import com.welmerex.mobileark.biz.app.AppDownloadItem;

// "继续下载" 点击监听器
class ContinueDownloadClickListener implements View.OnClickListener {
	final AppListAdapter2 adapter;
	final AppDownloadItem item;

	ContinueDownloadClickListener(AppListAdapter2 adapter, AppDownloadItem item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		AppActionHelper.confirmDownload(adapter.activity, item, true, true);
	}
}
