/*
 * Relays the app list manager's change and invalidation callbacks to the AppListAdapter that
 * registers it, so the list redraws.
 */
package com.welmerex.mobileark.ui.adapter;

import android.database.DataSetObserver;

/**
 * 该类为DataSetObserver的子类； 对于本模块而言，其主要作用就是触发Adapter更新列表
 */
class AdapterDataObserver extends DataSetObserver {
	final AppListAdapter adapter;

	AdapterDataObserver(AppListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onChanged() {
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onInvalidated() {
		adapter.notifyDataSetInvalidated();
	}
};
