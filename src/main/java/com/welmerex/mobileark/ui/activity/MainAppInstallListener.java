/*
 * Dialog button handler that runs the main activity's app info check on the two AppDataInfo
 * objects it was built with, then dismisses the dialog.
 */
package com.welmerex.mobileark.ui.activity;

import android.content.DialogInterface;

import com.welmerex.mobileark.net.obj.AppDataInfo;

class MainAppInstallListener implements DialogInterface.OnClickListener {
	final MainActivity activity;
	final AppDataInfo info;
	final AppDataInfo info1;

	MainAppInstallListener(MainActivity activity, AppDataInfo info,
			AppDataInfo info1) {
		this.activity = activity;
		this.info = info;
		this.info1 = info1;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.checkAppInfo(info, info1);
		dialog.dismiss();
	}
}
