/*
 * Closes the owning search activity when the view it is attached to is clicked.
 */
package com.welmerex.mobileark.ui.activity;

import android.view.View;

class SearchAllBackClickListener implements View.OnClickListener {
	final SearchAllActivity searchActivity;

	SearchAllBackClickListener(SearchAllActivity searchAllActivity) {
		this.searchActivity = searchAllActivity;
	}

	public void onClick(View v) {
		this.searchActivity.finish();
	}
}
