/*
 * Resets the search screen when the clear control is clicked. It empties the input and hides the
 * clear button and both result lists. It shows the idle panel with its category labels and search
 * shortcuts. It writes the owning SearchActivity's package-private view fields directly.
 */
package com.welmerex.mobileark.ui.activity;

import android.view.View;

class ClearSearchClickListener implements View.OnClickListener {
	ClearSearchClickListener(SearchActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		activity.searchInput.setText("");
		// getSearchHint refreshes activity.searchHint, so it must run before setHint reads that
		// field.
		activity.getSearchHint();
		activity.searchInput.setHint(activity.searchHint);
		activity.deleteButton.setVisibility(View.GONE);
		activity.noResultLayout.setVisibility(View.VISIBLE);
		activity.noResultCenterText.setVisibility(View.GONE);
		activity.noResultRightText.setVisibility(View.GONE);
		activity.noResultText.setVisibility(View.VISIBLE);
		activity.emptyImage.setVisibility(View.VISIBLE);
		activity.searchHintText.setVisibility(View.VISIBLE);
		activity.contactTabText.setVisibility(View.VISIBLE);
		activity.chatGroupText.setVisibility(View.VISIBLE);
		activity.chatHistoryText.setVisibility(View.VISIBLE);
		activity.memberLine1.setVisibility(View.VISIBLE);
		activity.memberLine2.setVisibility(View.VISIBLE);
		activity.searchImageLayout.setVisibility(View.VISIBLE);
		activity.groupSearchLayout.setVisibility(View.VISIBLE);
		activity.contactSearchLayout.setVisibility(View.VISIBLE);
		activity.chatSearchLayout.setVisibility(View.VISIBLE);
		activity.noResultText.setVisibility(View.GONE);
		// Both result lists are hidden, the shared group, notice and chat list and the paging
		// contact list, so no earlier rows stay under the idle panel.
		activity.resultListView.setVisibility(View.GONE);
		activity.pullListView.setVisibility(View.GONE);
	}
	
	final SearchActivity activity;
}
