package com.welmerex.mobileark.pad.applist;

import com.welmerex.mobileark.biz.app.AppDownloadItem;
import com.welmerex.mobileark.manager.AppDownloadListener;

class AppDownloadCallback implements AppDownloadListener {
    final InstalledAppAdapter adapter;
    
    AppDownloadCallback(InstalledAppAdapter adapter) {
        this.adapter = adapter;
    }
    
    @Override
    public void onListChanged() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemUpdated(AppDownloadItem downloadItem) {
        // lastId only advances when more than 300 ms have passed. With lastId 1000, an update at
        // 1200 is ignored and one at 1400 stores 1400 and redraws the list.
        long tt = System.currentTimeMillis();
        if(tt - adapter.lastId > 300) {
            adapter.lastId = tt;
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemRemoved(AppDownloadItem item) {
        adapter.notifyDataSetChanged();
    }

}
