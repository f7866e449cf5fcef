/*
 * Shows AppDataManager's uninstall dialog for the row's app with the adapter and true, the same
 * call InstallAppListener makes when an app has no update or pending install.
 */
package com.welmerex.mobileark.ui.adapter;

import android.view.View;

import com.welmerex.mobileark.biz.app.AppDataManager;
import com.welmerex.mobileark.net.obj.AppDataInfo;

class UninstallAppListener implements View.OnClickListener {
	final AppListAdapter adapter;
	final AppDataInfo info;

	UninstallAppListener(AppListAdapter adapter, AppDataInfo info) {
		this.adapter = adapter;
		this.info = info;
	}

	@Override
	public void onClick(View v) {
		AppDataManager.showUninstallDialog(adapter.activity, info, adapter, true);
	}

}
