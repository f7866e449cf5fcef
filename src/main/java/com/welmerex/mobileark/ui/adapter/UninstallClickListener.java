/*
 * Handles the uninstall button by opening AppDataManager's uninstall dialog for the row's app,
 * passing the activity, app record and adapter.
 */
package com.welmerex.mobileark.ui.adapter;

import android.view.View;

import com.welmerex.mobileark.biz.app.AppDataManager;
import com.welmerex.mobileark.net.obj.AppDataInfo;

// "卸载" 按钮点击监听器
class UninstallClickListener implements View.OnClickListener {
	final AppListAdapter2 adapter;
	final AppDataInfo info;

	UninstallClickListener(AppListAdapter2 adapter, AppDataInfo info) {
		this.adapter = adapter;
		this.info = info;
	}

	@Override
	public void onClick(View v) {
		AppDataManager.showUninstallDialog(adapter.activity, info,
				adapter, true);
	}

}
