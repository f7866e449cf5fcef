/*
 * Click handler that asks the user to confirm the download of one download item, then redraws the
 * detail fragment's download state for the given app.
 */
package com.welmerex.mobileark.pad.fragment.app;

import android.view.View;

import com.welmerex.mobileark.biz.app.AppActionHelper;
import com.welmerex.mobileark.biz.app.AppDownloadItem;
import com.welmerex.mobileark.net.obj.AppDataInfo;

class AppDownloadClickListener implements View.OnClickListener {
    final AppDetailPadFragment fragment;
    final AppDownloadItem item;
    final AppDataInfo info;

    AppDownloadClickListener(AppDetailPadFragment fragment,
            AppDownloadItem item, AppDataInfo info) {
        this.fragment = fragment;
        this.item = item;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        AppActionHelper.confirmDownload(fragment.activity, item, true, true);
        // The refresh runs right after confirmDownload returns, so the screen shows whatever state
        // the item has at that moment.
        fragment.refreshDownloadState(info);
    }
}
