/*
 * Confirms an update from the dialog built by UpdateClickListener and reads that listener's info,
 * serverInfo, adapter and holder. It first logs an update event, naming the pad fragment or the
 * phone activity as the screen.
 */
package com.welmerex.mobileark.ui.adapter;

import android.content.DialogInterface;

import com.welmerex.util.DeviceUtil;
import com.welmerex.util.PageTitles;
import com.welmerex.mobileark.model.Global;
import com.welmerex.mobileark.net.obj.AppDataInfo;
import com.welmerex.mobileark.pad.fragment.app.AppStoreListPadFragment;
import com.welmerex.mobileark.uaa.MobileArkUAAAgent;
import com.welmerex.mobileark.ui.activity.app.AppStoreActivity;

// 确认更新
class ConfirmUpdateClickListener implements DialogInterface.OnClickListener {
	final UpdateClickListener owner;

	ConfirmUpdateClickListener(UpdateClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		MobileArkUAAAgent.getInstance(Global.getInstance().getContext())
				.onEvent(
						"MP_APP_UPDATE",
						PageTitles.statLabel14,
						DeviceUtil.isPad(Global.getInstance().getContext()) ? AppStoreListPadFragment.class
								.getSimpleName() : AppStoreActivity.class
								.getSimpleName());
		// The artwork and download URLs come from serverInfo and the install state becomes UPDATE
		// before startInstall, so the download is started with the new values.
		owner.info.artworkurl = owner.serverInfo.artworkurl;
		owner.info.downloadurl = owner.serverInfo.downloadurl;
		owner.info.installState = AppDataInfo.INSTALL_STATE.UPDATE.ordinal();
		owner.adapter.startInstall(owner.holder, owner.info, true);
		dialog.dismiss();
	}
}
