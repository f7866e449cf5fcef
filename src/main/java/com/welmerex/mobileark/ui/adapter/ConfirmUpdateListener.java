/*
 * On confirmation, logs an MP_APP_UPDATE event through the UAA agent with the update label and
 * AppStoreActivity's name. It then passes the row's activity and app info, reached through the
 * parent InstallAppListener, to AppActionHelper.resolveInstallState with four true flags, and
 * dismisses the dialog.
 */
package com.welmerex.mobileark.ui.adapter;

import android.content.DialogInterface;

import com.welmerex.mobileark.biz.app.AppActionHelper;
import com.welmerex.mobileark.model.Global;
import com.welmerex.mobileark.uaa.MobileArkUAAAgent;
import com.welmerex.mobileark.ui.activity.app.AppStoreActivity;
import com.welmerex.util.PageTitles;

class ConfirmUpdateListener implements DialogInterface.OnClickListener {

	final InstallAppListener parent;

	ConfirmUpdateListener(InstallAppListener parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		MobileArkUAAAgent.getInstance(Global.getInstance().getContext())
				.onEvent("MP_APP_UPDATE", PageTitles.appUpdateLabel,
						AppStoreActivity.class.getSimpleName());
		
		AppActionHelper.resolveInstallState(parent.adapter.activity, parent.info,
				true, true, true, true);		
		
		dialog.dismiss();
	}
};
