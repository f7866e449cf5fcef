/*
 * Click handler that bindDownloadState attaches to rows in state 5 or 3; a tap passes the item to
 * AppActionHelper.confirmDownload with both flags true.
 */
package com.welmerex.mobileark.ui.adapter;

import android.view.View;

import com.welmerex.mobileark.biz.app.AppActionHelper;
import com.welmerex.mobileark.biz.app.AppDownloadItem;

class DownloadStartListener implements View.OnClickListener {
    final AppDownloadAdapter adapter;
    final AppDownloadItem item;

    DownloadStartListener(AppDownloadAdapter adapter, AppDownloadItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    public void onClick(View v) {
        AppActionHelper.confirmDownload(adapter.context, item, true, true);
    }
}
