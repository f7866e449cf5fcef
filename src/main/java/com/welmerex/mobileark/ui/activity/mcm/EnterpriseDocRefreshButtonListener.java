/*
 * Click handler that calls the EnterpriseDocActivity's downloadSelected, the same method the
 * download listener uses.
 */
package com.welmerex.mobileark.ui.activity.mcm;

import android.view.View;

class EnterpriseDocRefreshButtonListener implements
		View.OnClickListener {

	final EnterpriseDocActivity activity;

	EnterpriseDocRefreshButtonListener(
			EnterpriseDocActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.downloadSelected();
	}

}
