/*
 * Any editor action on the search field registers receivers and loads results, whatever the action
 * id.
 */
package com.welmerex.mobileark.ui.activity.mcm;

import android.view.KeyEvent;
import android.widget.TextView;

class DocSearchEditorListener implements
		TextView.OnEditorActionListener {

	final DocFileSearchActivity activity;

	DocSearchEditorListener(DocFileSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId,
			KeyEvent event) {
		activity.registerReceivers();
		activity.getDataFromLocalOrNet(activity.searchInput);
		// Returning false leaves the action to the default handling as well.
		return false;
	}

}
