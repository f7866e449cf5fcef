/*
 * Click handler that calls copySelected on the EnterpriseDocActivity it holds; the clicked view is
 * not consulted.
 */
package com.welmerex.mobileark.ui.activity.mcm;

import android.view.View;

class EnterpriseDocMoveClickListener implements
		View.OnClickListener {

	final EnterpriseDocActivity activity;

	EnterpriseDocMoveClickListener(
			EnterpriseDocActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.copySelected();
	}

}
