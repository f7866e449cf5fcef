/*
 * Click handler that calls confirmDelete on the EnterpriseDocActivity it holds; the clicked view
 * is ignored.
 */
package com.welmerex.mobileark.ui.activity.mcm;

import android.view.View;

class EnterpriseDocSortButtonListener implements
		View.OnClickListener {

	final EnterpriseDocActivity activity;

	EnterpriseDocSortButtonListener(
			EnterpriseDocActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.confirmDelete();
	}

}
