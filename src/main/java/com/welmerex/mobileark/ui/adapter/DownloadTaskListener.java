/*
 * Receives AppDownloadManager callbacks for the adapter that registered it and turns them into
 * list refreshes. List changes also update the host activity's download count. Progress updates
 * are throttled through the adapter's shared lastRefreshTime, and removals refresh at once.
 */
package com.welmerex.mobileark.ui.adapter;

import com.welmerex.mobileark.biz.app.AppDownloadItem;
import com.welmerex.mobileark.manager.AppDownloadListener;
import com.welmerex.mobileark.ui.activity.app.AppDownloadMActivity;
import com.welmerex.util.LogUtil;

class DownloadTaskListener implements AppDownloadListener {
    final AppDownloadAdapter adapter;

    DownloadTaskListener(AppDownloadAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onListChanged() {
        LogUtil.debug(AppDownloadAdapter.TAG, "onNewTask");
        if (adapter.context instanceof AppDownloadMActivity) {
            ((AppDownloadMActivity)adapter.context).updateDownloadCount();
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemUpdated(AppDownloadItem item) {
        LogUtil.debug(AppDownloadAdapter.TAG, "onUpdateProgress");
        long currentMillisTime = System.currentTimeMillis();
        // refresh the list at most every 300 ms while progress updates arrive
        if (currentMillisTime - adapter.lastRefreshTime > 300) {
            adapter.notifyDataSetChanged();
            // The time is recorded only when a refresh happens. After a refresh at 1000, an update
            // at 1200 is skipped, and one at 1350 refreshes and moves the mark to 1350. Skipped
            // updates are not replayed later.
            adapter.lastRefreshTime = currentMillisTime;
        }
    }

    @Override
    public void onItemRemoved(AppDownloadItem item) {
        LogUtil.debug(AppDownloadAdapter.TAG, "onFinishTask");
        adapter.notifyDataSetChanged();
    }
}
