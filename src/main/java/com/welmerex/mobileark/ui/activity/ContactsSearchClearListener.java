/*
 * Empties the search box, hides the clear button, the no-result panel and the result list, then
 * calls refreshCheckState on the activity.
 */
package com.welmerex.mobileark.ui.activity;

import android.view.View;

// 取消搜索按钮
class ContactsSearchClearListener implements View.OnClickListener {
	final ContactsListActivity	activity;

	ContactsSearchClearListener(ContactsListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.searchInput.setText("");
		activity.clearSearchView.setVisibility(View.GONE);
		activity.noResultLayout.setVisibility(View.GONE);
		activity.searchListView.setVisibility(View.GONE);
		activity.refreshCheckState();
	}
}
