/*
 * Observes AppListManager on behalf of AppListAdapter2 and forwards changes and invalidations to
 * the adapter, logging each change.
 */
package com.welmerex.mobileark.ui.adapter;

import android.database.DataSetObserver;

import com.welmerex.util.LogUtil;

// 应用市场的数据监听器
class AppStoreDataObserver extends DataSetObserver {

	final AppListAdapter2 adapter;

	AppStoreDataObserver(AppListAdapter2 adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onChanged() {
		adapter.notifyDataSetChanged();
		LogUtil.debug(AppListAdapter2.TAG, "notifyDataSetChanged");

	}

	@Override
	public void onInvalidated() {
		adapter.notifyDataSetInvalidated();
	}

}
