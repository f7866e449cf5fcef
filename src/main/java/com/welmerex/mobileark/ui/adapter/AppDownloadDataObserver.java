/*
 * Observer that the adapter registers with AppListManager. On a change, it reloads
 * AppDownloadManager's items before notifying, so getCount and getView read the new list. It also
 * updates the host's download count when the host is an AppDownloadMActivity.
 */
package com.welmerex.mobileark.ui.adapter;

import android.database.DataSetObserver;

import com.welmerex.mobileark.ui.activity.app.AppDownloadMActivity;

class AppDownloadDataObserver extends DataSetObserver {
    final AppDownloadAdapter adapter;

    AppDownloadDataObserver(AppDownloadAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onChanged() {
        adapter.taskManager.loadItems(adapter.context);
        if (adapter.context instanceof AppDownloadMActivity) {
            ((AppDownloadMActivity)adapter.context).updateDownloadCount();
        }
        adapter.notifyDataSetChanged();

    }

    @Override
    public void onInvalidated() {
        adapter.notifyDataSetInvalidated();
    }
}
