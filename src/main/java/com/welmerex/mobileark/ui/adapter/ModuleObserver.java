/*
 * Watches the module grid adapter. On a change it logs and refreshes whichever work or pad
 * fragment the adapter has set. On invalidation it forwards the invalidation to the adapter.
 */
package com.welmerex.mobileark.ui.adapter;

import android.database.DataSetObserver;

import com.welmerex.util.LogUtil;

class ModuleObserver extends DataSetObserver {
	final ModuleGridAdapter adapter;

	ModuleObserver(ModuleGridAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onChanged() {
		LogUtil.d(ModuleGridAdapter.TAG, "onChanged");
		if (adapter.workFragment != null) {
			adapter.workFragment.refreshUI();
		}
		if (adapter.padFragment != null) {
			adapter.padFragment.refreshModuleVisibility();
		}
	}

	@Override
	public void onInvalidated() {
		adapter.notifyDataSetInvalidated();
	}
}
