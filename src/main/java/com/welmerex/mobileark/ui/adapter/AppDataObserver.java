/*
 * Forwards change and invalidation events from the app list manager to the grid adapter, logging
 * each one, so the grid redraws whenever the shared app data changes.
 */
package com.welmerex.mobileark.ui.adapter;

import android.database.DataSetObserver;

import com.welmerex.util.LogUtil;

class AppDataObserver extends DataSetObserver {
    final AppGridAdapter2 adapter;

    AppDataObserver(AppGridAdapter2 adapter){
        this.adapter = adapter;
    }

    @Override
    public void onChanged() {
        LogUtil.debug(AppGridAdapter2.TAG, "onChanged");
        adapter.notifyDataSetChanged();  //数据发生变化时刷新视图
    }

    @Override
    public void onInvalidated() {
        LogUtil.debug(AppGridAdapter2.TAG, "onInvalidated");
        // Invalidation is passed on as invalidation rather than as a change.
        adapter.notifyDataSetInvalidated();
    }
}
