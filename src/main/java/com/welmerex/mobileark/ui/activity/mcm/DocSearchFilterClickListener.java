/*
 * Same sequence as the search button: unless a wait dialog is showing, passes the clicked view to
 * checkChanged, registers receivers and reloads results.
 */
package com.welmerex.mobileark.ui.activity.mcm;

import android.view.View;

class DocSearchFilterClickListener implements
		View.OnClickListener {

	final DocFileSearchActivity activity;

	DocSearchFilterClickListener(DocFileSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (!activity.isWaitDialogShowing()) {
			activity.checkChanged(v);
			activity.registerReceivers();
			activity.getDataFromLocalOrNet(activity.searchInput);
		}
	}
}
