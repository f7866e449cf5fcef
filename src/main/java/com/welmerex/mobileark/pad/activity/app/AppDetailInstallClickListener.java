/*
 * Starts an install from the detail page. A tap records an MP_APP_INSTALL analytics event tagged
 * with the detail activity's simple name and logs the app name. It then calls downloadApk with
 * false as its second argument, where the update path passes true.
 */
package com.welmerex.mobileark.pad.activity.app;

import android.view.View;

import com.welmerex.mobileark.model.Global;
import com.welmerex.mobileark.net.obj.AppDataInfo;
import com.welmerex.mobileark.uaa.MobileArkUAAAgent;
import com.welmerex.util.LogUtil;
import com.welmerex.util.PageTitles;

class AppDetailInstallClickListener implements View.OnClickListener {

	final AppDetailPadActivity activity;

	final AppDataInfo info;

	AppDetailInstallClickListener(AppDetailPadActivity activity,
			AppDataInfo info) {
		this.activity = activity;
		this.info = info;
	}

	public void onClick(View v) {
		MobileArkUAAAgent.getInstance(Global.getInstance().getContext())
				.onEvent("MP_APP_INSTALL", PageTitles.statLabel13,
						AppDetailPadActivity.class.getSimpleName());
		LogUtil.info("#################+MP_APP_INSTALL###############"
				+ info.name_);
		activity.downloadApk(info, false);
	}

}
