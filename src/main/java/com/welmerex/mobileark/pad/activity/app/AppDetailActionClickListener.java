/*
 * Opens the app held in the stored AppDataInfo when its action button is tapped. The call goes to
 * AppUtils.openApp with the clicked view's context and false.
 */
package com.welmerex.mobileark.pad.activity.app;

import android.view.View;

import com.welmerex.mobileark.net.obj.AppDataInfo;
import com.welmerex.util.AppUtils;

class AppDetailActionClickListener implements View.OnClickListener {

	final AppDetailPadActivity activity;

	final AppDataInfo info;

	AppDetailActionClickListener(AppDetailPadActivity activity,
			AppDataInfo info) {
		this.activity = activity;
		this.info = info;
	}

	public void onClick(View v) {

		AppUtils.openApp(info, v.getContext(), false);

	}

}
