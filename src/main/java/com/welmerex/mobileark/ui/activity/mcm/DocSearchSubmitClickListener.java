/*
 * On each click, registers receivers and loads results for the search input, without the
 * wait-dialog check the filter listener makes.
 */
package com.welmerex.mobileark.ui.activity.mcm;

import android.view.View;

class DocSearchSubmitClickListener implements
		View.OnClickListener {

	final DocFileSearchActivity activity;

	DocSearchSubmitClickListener(DocFileSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.registerReceivers();
		activity.getDataFromLocalOrNet(activity.searchInput);
	}

}
