/*
 * Click handler that calls startShare on its EnterpriseDocActivity, with no checks of its own,
 * ignoring the view.
 */
package com.welmerex.mobileark.ui.activity.mcm;

import android.view.View;

class EnterpriseDocUploadClickListener implements
		View.OnClickListener {

	final EnterpriseDocActivity activity;

	EnterpriseDocUploadClickListener(
			EnterpriseDocActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startShare();
	}

}
