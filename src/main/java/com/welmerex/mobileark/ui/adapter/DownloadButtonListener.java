/*
 * Click handler that bindDownloadState attaches to rows outside states 5 and 3; a tap calls
 * AppDownloadActions.pauseAppDownload for that row's item.
 */
package com.welmerex.mobileark.ui.adapter;

import android.view.View;

import com.welmerex.mobileark.biz.app.AppDownloadActions;
import com.welmerex.mobileark.biz.app.AppDownloadItem;

class DownloadButtonListener implements View.OnClickListener {
    final AppDownloadAdapter adapter;
    final AppDownloadItem item;

    DownloadButtonListener(AppDownloadAdapter adapter, AppDownloadItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    public void onClick(View v) {
        AppDownloadActions.pauseAppDownload(item, adapter.context);
    }
}
