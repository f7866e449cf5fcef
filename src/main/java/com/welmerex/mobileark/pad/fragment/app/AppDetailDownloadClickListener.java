/*
 * Handles a tap on the detail page's download button. It passes the download item captured at
 * construction to pauseAppDownload, then asks the detail fragment to refresh the download state
 * shown for the captured appInfo.
 */
package com.welmerex.mobileark.pad.fragment.app;

import android.view.View;

import com.welmerex.mobileark.biz.app.AppDownloadActions;
import com.welmerex.mobileark.biz.app.AppDownloadItem;
import com.welmerex.mobileark.net.obj.AppDataInfo;

/**
 * AppDetailPadFragment中，为下载按钮设置的OnClickListener子类，监听按钮点击
 * 事件，处理下载项后刷新应用的下载状态。
 */
class AppDetailDownloadClickListener implements View.OnClickListener {
    final AppDetailPadFragment fragment;
    final AppDownloadItem downloadItem;
    final AppDataInfo appInfo;

    AppDetailDownloadClickListener(AppDetailPadFragment fragment,
            AppDownloadItem downloadItem, AppDataInfo appInfo) {
        this.fragment = fragment;
        this.downloadItem = downloadItem;
        this.appInfo = appInfo;
    }

    @Override
    public void onClick(View v) {
        AppDownloadActions.pauseAppDownload(this.downloadItem,
                fragment.activity);
        // The refresh comes after the pause call, so the displayed state is read after that action
        // has run.
        fragment.refreshDownloadState(appInfo);
    }
}
