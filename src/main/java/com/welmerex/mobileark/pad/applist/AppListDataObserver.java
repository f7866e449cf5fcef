package com.welmerex.mobileark.pad.applist;

import android.database.DataSetObserver;

/**
 * Forwards change and invalidation notices from another data source to the wrapped adapter's own
 * observers.
 */
class AppListDataObserver extends DataSetObserver {
    final InstalledAppAdapter adapter;
    AppListDataObserver(InstalledAppAdapter adapter) {
        this.adapter = adapter;
    }
    
    @Override
    public void onChanged() {
        adapter.notifyDataSetChanged();
    }
    
    /**
     * This method is called when the entire data set has become invalid. 
     */
    @Override
    public void onInvalidated() {
        adapter.notifyDataSetInvalidated();
    }
}
