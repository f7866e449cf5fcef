/*
 * A tap opens the uninstall dialog for the stored app through AppDataManager.showUninstallDialog.
 * null and true are passed as its last two arguments.
 */
package com.welmerex.mobileark.pad.activity.app;

import android.view.View;

import com.welmerex.mobileark.biz.app.AppDataManager;
import com.welmerex.mobileark.net.obj.AppDataInfo;

class AppDetailLaunchClickListener implements View.OnClickListener {

	final AppDetailPadActivity activity;

	final AppDataInfo info;

	AppDetailLaunchClickListener(AppDetailPadActivity activity,
			AppDataInfo info) {
		this.activity = activity;
		this.info = info;
	}

	public void onClick(View v) {
		AppDataManager.showUninstallDialog(activity, info, null, true);
	}

}
