/*
 * Click handler that empties the search activity's input field; it starts no search itself.
 */
package com.welmerex.mobileark.ui.activity.app;

import android.view.View;

class ClearSearchClickListener implements android.view.View.OnClickListener {
	final AppSearchActivity activity;

	ClearSearchClickListener(AppSearchActivity searchActivity) {
		super();
		activity = searchActivity;
	}

	@Override
	public void onClick(View view) {
		activity.searchInput.setText("");
	}
}
