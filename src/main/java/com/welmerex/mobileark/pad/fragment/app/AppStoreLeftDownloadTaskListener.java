/*
 * Keeps the download count on the left menu current. List changes and removed items refresh it at
 * once. Progress updates refresh it only when more than 300 ms have passed since the last refresh
 * stamped in fragment.lastActionTime. Events are ignored while the fragment is not added.
 */
package com.welmerex.mobileark.pad.fragment.app;

import com.welmerex.mobileark.biz.app.AppDownloadItem;
import com.welmerex.mobileark.manager.AppDownloadListener;
import com.welmerex.util.LogUtil;

/**
 * 处理应用下载事件，有新任务或任务完成时刷新下载数量，进度更新时最多每300毫秒刷新一次。
 */
class AppStoreLeftDownloadTaskListener implements AppDownloadListener {
    final AppStoreLeftPadFragment fragment;

    AppStoreLeftDownloadTaskListener(AppStoreLeftPadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onListChanged() {
        LogUtil.log(AppStoreLeftPadFragment.TAG, "onNewTask");
        if (fragment.isAdded()) {
            fragment.refreshDownloadCount();
        }
    }

    @Override
    public void onItemUpdated(AppDownloadItem item) {
        LogUtil.log(AppStoreLeftPadFragment.TAG, "onUpdateProgress");
        if (fragment.isAdded()) {
            long curTime = System.currentTimeMillis();
            // For example, if the last stamp is at 1000 ms, an update at 1200 is skipped, and one
            // at 1301 refreshes the count and becomes the new stamp. The other two events do not
            // move the stamp.
            if (curTime - fragment.lastActionTime > 300) {
                fragment.lastActionTime = curTime;
                fragment.refreshDownloadCount();
            }
        }
    }

    @Override
    public void onItemRemoved(AppDownloadItem item) {
        LogUtil.log(AppStoreLeftPadFragment.TAG, "onFinishTask");
        if (fragment.isAdded()) {
            fragment.refreshDownloadCount();
        }
    }
}
