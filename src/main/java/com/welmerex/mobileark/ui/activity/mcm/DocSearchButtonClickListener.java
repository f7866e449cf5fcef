/*
 * While no wait dialog is showing, a click passes the view to checkChanged, registers receivers,
 * then loads results for the search input.
 */
package com.welmerex.mobileark.ui.activity.mcm;

import android.view.View;

/**
 * 搜索按钮监听
 * 
 * 
 */
class DocSearchButtonClickListener implements
		View.OnClickListener {

	final DocFileSearchActivity activity;

	DocSearchButtonClickListener(DocFileSearchActivity activity) {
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
