/*
 * Click handler that calls startFxSelected on its EnterpriseDocActivity for each click, without
 * looking at the view.
 */
package com.welmerex.mobileark.ui.activity.mcm;

import android.view.View;

class EnterpriseDocShareClickListener implements
		View.OnClickListener {

	final EnterpriseDocActivity activity;

	EnterpriseDocShareClickListener(
			EnterpriseDocActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startFxSelected();
	}

}
