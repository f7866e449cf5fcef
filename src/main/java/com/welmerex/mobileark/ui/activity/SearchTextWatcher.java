/*
 * Debounces typing in the search box. Each edit cancels any pending message 1 on handler11. For
 * non-empty text while ContactConfig.isDirty is false, it stores the keyword and schedules message
 * 1 after 800 ms. Empty text, or any text while isDirty is set, restores the idle panel and hint
 * instead, and in that mode searches start from SearchEditorActionListener.
 */
package com.welmerex.mobileark.ui.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.welmerex.contact.config.ContactConfig;

class SearchTextWatcher implements TextWatcher {
	SearchTextWatcher(SearchActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void afterTextChanged(Editable editable) {
		activity.searchInput.requestFocus();
		// Cancelling first means only the last edit in an 800 ms window searches, e.g. typing "a"
		// then "b" 300 ms later runs one search for "ab".
		activity.handler11.removeMessages(1);
		if (!TextUtils.isEmpty(editable.toString()) && !ContactConfig.isDirty) {
			// The keyword is passed through SearchAllActivity.stripQuotes before
			// SearchActivityHandler reads it.
			activity.searchKeyword = SearchAllActivity.stripQuotes(editable.toString());
			activity.handler11.sendEmptyMessageDelayed(1, 800L);
			return;
		} else {
			// Same idle-state reset as ClearSearchClickListener.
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
			activity.resultListView.setVisibility(View.GONE);
			activity.pullListView.setVisibility(View.GONE);
			// getSearchHint refreshes activity.searchHint before setHint reads it.
			activity.getSearchHint();
			activity.searchInput.setHint(activity.searchHint);
			return;
		}
	}

	@Override
	public void beforeTextChanged(CharSequence charsequence, int i, int j,
			int k) {
	}

	@Override
	public void onTextChanged(CharSequence charsequence, int i, int j, int k) {
		
	}
	
	final SearchActivity activity;
}
