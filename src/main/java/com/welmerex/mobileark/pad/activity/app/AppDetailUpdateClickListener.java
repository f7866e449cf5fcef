/*
 * Asks the user to confirm an app update. A tap shows a titled dialog with no icon. The negative
 * button, labelled with the OK string, runs the confirm listener, and the positive button,
 * labelled cancel, only dismisses. Both listeners reach the activity and both infos through this
 * object.
 */
package com.welmerex.mobileark.pad.activity.app;

import android.view.View;

import com.welmerex.mobileark.net.obj.AppDataInfo;
import com.welmerex.mobileark.ui.widget.DialogBuilder;
import com.gzcentaline.mcoaark.R;

class AppDetailUpdateClickListener implements View.OnClickListener {

	final AppDetailPadActivity activity;

	/**
	 * The record that the confirm listener overwrites in place before downloading.
	 */
	final AppDataInfo currentInfo;

	/**
	 * Source of the new artwork and download URLs.
	 */
	final AppDataInfo latestInfo;

	AppDetailUpdateClickListener(AppDetailPadActivity activity,
			AppDataInfo currentInfo, AppDataInfo latestInfo) {
		this.activity = activity;
		this.currentInfo = currentInfo;
		this.latestInfo = latestInfo;
	}

	@Override
	public void onClick(View v) {
		new DialogBuilder(activity)
				.setShowIcon(false)
				.setTitleResId(R.string.app_update_tip)
				.setMessageResId(R.string.app_update_message)
				.setNegativeButton(R.string.app_update_ok,
						new AppDetailUpdateConfirmListener(this))
				.setPositiveButton(R.string.app_update_cancel,
						new AppDetailUpdateCancelListener(this)).build2()
				.show();
	}

}
