/*
 * Runs when an update is confirmed. It records an MP_APP_UPDATE analytics event and copies the
 * latest artwork and download URLs into the current record. It then marks the record with the
 * UPDATE install state, starts the download with true as the second argument and dismisses the
 * dialog.
 */
package com.welmerex.mobileark.pad.activity.app;

import android.content.DialogInterface;

import com.welmerex.mobileark.model.Global;
import com.welmerex.mobileark.net.obj.AppDataInfo.INSTALL_STATE;
import com.welmerex.mobileark.uaa.MobileArkUAAAgent;
import com.welmerex.util.PageTitles;

class AppDetailUpdateConfirmListener implements DialogInterface.OnClickListener {

	final AppDetailUpdateClickListener owner;

	AppDetailUpdateConfirmListener(AppDetailUpdateClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		MobileArkUAAAgent.getInstance(Global.getInstance().getContext())
				.onEvent("MP_APP_UPDATE", PageTitles.statLabel14,
						AppDetailPadActivity.class.getSimpleName());
		// These copies happen before downloadApk, so the download uses the latest version's URLs.
		owner.currentInfo.artworkurl = owner.latestInfo.artworkurl;
		owner.currentInfo.downloadurl = owner.latestInfo.downloadurl;
		owner.currentInfo.installState = INSTALL_STATE.UPDATE.ordinal();
		owner.activity.downloadApk(owner.currentInfo, true);
		dialog.dismiss();
	}

}
