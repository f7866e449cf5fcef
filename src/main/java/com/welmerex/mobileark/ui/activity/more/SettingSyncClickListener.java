/*
 * Starts a settings sync by sending message 2301, but only when no wait dialog is showing,
 * validateInput returns true and a network is available; with no network it shows the
 * more_server_net_no toast.
 */
package com.welmerex.mobileark.ui.activity.more;

import android.view.View;

import com.welmerex.util.NetworkUtils;
import com.gzcentaline.mcoaark.R;

class SettingSyncClickListener implements View.OnClickListener {

	final SettingActivity activity;

	SettingSyncClickListener(SettingActivity activity) {
		super();
		this.activity = activity;
	}

	public void onClick(View view) {
		if (!activity.isWaitDialogShowing() && activity.validateInput()) {
			boolean networkOK = NetworkUtils
					.isNetworkAvailable(activity);
			if (networkOK) {
				activity.getHandler().sendEmptyMessage(
						2301);
			} else {
				activity.showToast(R.string.more_server_net_no);
			}
		}
	}
}
