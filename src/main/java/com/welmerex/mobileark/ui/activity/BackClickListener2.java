package com.welmerex.mobileark.ui.activity;

import android.view.View;

/**
 * Closes the search screen when the back control is tapped.
 */
class BackClickListener2 implements View.OnClickListener {
	final SearchAllActivity searchActivity;

	BackClickListener2(SearchAllActivity searchAllActivity) {
		this.searchActivity = searchAllActivity;
	}

	public void onClick(View v) {
		this.searchActivity.finish();
	}
}
