/*
 * Click handler that asks AppActionHelper to confirm and start the download of the stored item,
 * then refreshes the detail activity's download controls for the stored app.
 */
package com.welmerex.mobileark.ui.activity.app;

import android.view.View;

import com.welmerex.mobileark.biz.app.AppActionHelper;
import com.welmerex.mobileark.biz.app.AppDownloadItem;
import com.welmerex.mobileark.net.obj.AppDataInfo;

class DownloadClickListener implements android.view.View.OnClickListener {
    final AppDownloadItem item;
    final AppDataInfo info;
    final AppDetailActivity activity;

    DownloadClickListener(AppDetailActivity detailActivity, AppDownloadItem downloadItem, AppDataInfo appInfo) {
        super();
        activity = detailActivity;
        item = downloadItem;
        info = appInfo;
    }

    @Override
    public void onClick(View view) {
        // Both true flags are passed straight through to confirmDownload.
        AppActionHelper.confirmDownload(activity, item, true, true);
        activity.updateDownloadState(info);
    }
}
