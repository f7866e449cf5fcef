/*
 * Click handler that hands every click to the EnterpriseDocActivity's downloadSelected, without
 * looking at the clicked view.
 */
package com.welmerex.mobileark.ui.activity.mcm;

import android.view.View;

class EnterpriseDocDownloadClickListener implements
		View.OnClickListener {

	final EnterpriseDocActivity activity;

	EnterpriseDocDownloadClickListener(
			EnterpriseDocActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.downloadSelected();
	}

}
