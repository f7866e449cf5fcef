/*
 * Search-button handler that runs doSearch on the search activity's input field, the same call the
 * keyboard action listener makes.
 */
package com.welmerex.mobileark.ui.activity.app;

import android.view.View;

class SearchClickListener implements android.view.View.OnClickListener {
	final AppSearchActivity activity;

	SearchClickListener(AppSearchActivity searchActivity) {
		super();
		activity = searchActivity;
	}

	@Override
	public void onClick(View view) {
		activity.doSearch(activity.searchInput);
	}
}
