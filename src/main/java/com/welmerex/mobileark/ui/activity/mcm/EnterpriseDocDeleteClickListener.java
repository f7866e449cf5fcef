/*
 * Click handler that calls moveSelected on its EnterpriseDocActivity, with no checks of its own
 * and ignoring the view.
 */
package com.welmerex.mobileark.ui.activity.mcm;

import android.view.View;

class EnterpriseDocDeleteClickListener implements
		View.OnClickListener {

	final EnterpriseDocActivity activity;

	EnterpriseDocDeleteClickListener(
			EnterpriseDocActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.moveSelected();
	}

}
