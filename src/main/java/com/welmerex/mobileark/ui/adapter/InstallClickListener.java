/*
 * Handles the install button on a row with no download item. It logs an install statistics event,
 * naming the pad fragment or phone activity as the screen, then starts a non-upgrade install
 * through the adapter.
 */
package com.welmerex.mobileark.ui.adapter;

import android.view.View;

import com.welmerex.util.DeviceUtil;
import com.welmerex.util.LogUtil;
import com.welmerex.util.PageTitles;
import com.welmerex.mobileark.model.Global;
import com.welmerex.mobileark.net.obj.AppDataInfo;
import com.welmerex.mobileark.pad.fragment.app.AppStoreListPadFragment;
import com.welmerex.mobileark.uaa.MobileArkUAAAgent;
import com.welmerex.mobileark.ui.activity.app.AppStoreActivity;

// "安装" 的点击监听器
class InstallClickListener implements View.OnClickListener {
	final AppListAdapter2 adapter;
	final AppDataInfo info;
	final AppViewHolder holder;

	InstallClickListener(AppListAdapter2 adapter, AppDataInfo info,
			AppViewHolder holder) {
		this.adapter = adapter;
		this.info = info;
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		MobileArkUAAAgent.getInstance(Global.getInstance().getContext())
				.onEvent(
						"MP_APP_INSTALL",
						PageTitles.statLabel13,
						DeviceUtil.isPad(Global.getInstance().getContext()) ? AppStoreListPadFragment.class
								.getSimpleName() : AppStoreActivity.class
								.getSimpleName());

		LogUtil.debug("#################+MP_APP_INSTALL###############"
				+ info.name_);
		adapter.startInstall(holder, info, false);
		// The count is refreshed only for AppStoreActivity and only after startInstall has been
		// called.
		if (adapter.activity instanceof AppStoreActivity) {
			((AppStoreActivity) adapter.activity).updateDownloadCount();
		}
	}
}
