/*
 * Handles the open button on an installed row that is waiting to install by calling
 * AppUtils.openApp with the app record and the clicked view's context.
 */
package com.welmerex.mobileark.ui.adapter;

import android.view.View;

import com.welmerex.util.AppUtils;
import com.welmerex.mobileark.net.obj.AppDataInfo;

// "打开" 的点击监听器
class OpenAppClickListener implements View.OnClickListener {
	final AppListAdapter2 adapter;
	final AppDataInfo info;

	OpenAppClickListener(AppListAdapter2 adapter, AppDataInfo info) {
		this.adapter = adapter;
		this.info = info;
	}

	@Override
	public void onClick(View v) {
		AppUtils.openApp(this.info, v.getContext(), false);
	}

}
