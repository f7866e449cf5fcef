/*
 * Runs a search on any editor action from the input field, whatever the action id or key event.
 */
package com.welmerex.mobileark.ui.activity.app;

import android.view.KeyEvent;
import android.widget.TextView;

class SearchEditorActionListener implements android.widget.TextView.OnEditorActionListener {
	final AppSearchActivity activity;

	SearchEditorActionListener(AppSearchActivity searchActivity) {
		super();
		activity = searchActivity;
	}

	@Override
	public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
		activity.doSearch(activity.searchInput);
		// Returning false leaves the action unconsumed, so the default keyboard handling still
		// runs.
		return false;
	}
}
