/*
 * Click handler that pauses the stored download item through AppDownloadActions and then refreshes
 * the detail activity's download controls for the stored app.
 */
package com.welmerex.mobileark.ui.activity.app;

import android.view.View;

import com.welmerex.mobileark.biz.app.AppDownloadActions;
import com.welmerex.mobileark.biz.app.AppDownloadItem;
import com.welmerex.mobileark.net.obj.AppDataInfo;

class CancelDownloadClickListener implements android.view.View.OnClickListener {
    final AppDownloadItem item;
    final AppDataInfo info;
    final AppDetailActivity activity;

    CancelDownloadClickListener(AppDetailActivity detailActivity, AppDownloadItem downloadItem, AppDataInfo appInfo) {
        super();
        activity = detailActivity;
        item = downloadItem;
        info = appInfo;
    }

    @Override
    public void onClick(View view) {
        AppDownloadActions.pauseAppDownload(item, activity);
        // Runs after the pause call so the buttons reflect the item's new state rather than its
        // old one.
        activity.updateDownloadState(info);
    }
}
