/*
 * Download listener for the app detail fragment that reacts only to download items whose appid
 * matches the app currently shown. An update refreshes just the download state, while a removal
 * reloads the whole app info; list-wide changes are ignored.
 */
package com.welmerex.mobileark.pad.fragment.app;

import com.welmerex.mobileark.biz.app.AppDownloadItem;
import com.welmerex.mobileark.manager.AppDownloadListener;

class AppDownloadCallback implements AppDownloadListener {
    final AppDetailPadFragment fragment;

    AppDownloadCallback(AppDetailPadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemUpdated(AppDownloadItem item) {
        // Attachment, appInfo and item are all checked before appid_ is compared, so a detached
        // fragment or missing info is never touched.
        if (fragment.isAdded() && !fragment.isRemoving() && item != null
                && fragment.appInfo != null && item != null
                && fragment.appInfo.appid_.equals(item.getAppid_()))
            fragment.refreshDownloadState(fragment.appInfo);
    }

    @Override
    public void onListChanged() {

    }

    @Override
    public void onItemRemoved(AppDownloadItem item) {
        if (fragment.isAdded() && !fragment.isRemoving()
                && fragment.appInfo != null && item != null
                && fragment.appInfo.appid_.equals(item.getAppid_()))
            fragment.loadAppInfo(fragment.appInfo.appid_);
    }
}
