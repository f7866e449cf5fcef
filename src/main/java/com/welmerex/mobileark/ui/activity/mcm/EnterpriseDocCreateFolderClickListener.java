/*
 * Click handler that calls shareSelected on the EnterpriseDocActivity it holds, ignoring which
 * view was clicked.
 */
package com.welmerex.mobileark.ui.activity.mcm;

import android.view.View;

class EnterpriseDocCreateFolderClickListener implements
		View.OnClickListener {

	final EnterpriseDocActivity activity;

	EnterpriseDocCreateFolderClickListener(
			EnterpriseDocActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.shareSelected();
	}

}
