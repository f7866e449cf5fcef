/*
 * Watches the search box. After each edit it cancels any pending search and stores the trimmed,
 * quote-stripped keyword on the activity. When the keyword is non-empty and ContactConfig.isDirty
 * is clear, it schedules a search 800 ms later. When the box is emptied, it restores the initial
 * hint layout and hides the result list.
 */
package com.welmerex.mobileark.ui.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.welmerex.contact.config.ContactConfig;
import com.welmerex.contact.util.ContactUtil;

class SearchAllTextWatcher implements TextWatcher {
	final SearchAllActivity searchActivity;

	SearchAllTextWatcher(SearchAllActivity searchAllActivity) {
		this.searchActivity = searchAllActivity;
	}

	public void afterTextChanged(Editable editable) {
		// Removing the pending message 1 before reposting debounces typing, so only an edit
		// followed by 800 ms of quiet reaches searchAll in SearchUiHandler.
		this.searchActivity.remoteHandler.removeMessages(1);
		this.searchActivity.keyword=SearchAllActivity.stripQuotes(editable
				.toString()).trim();
		if (!TextUtils.isEmpty(this.searchActivity.keyword)) {
			ContactUtil.containsChinese(editable
					.toString());
			// While isDirty is set nothing is scheduled here; the search then waits for the send
			// or Enter action handled by SearchAllEditorActionListener.
			if (!ContactConfig.isDirty) {
				this.searchActivity.remoteHandler.sendEmptyMessageDelayed(1, 800);
				return;
			}
			return;
		}
		// Keyword empty after trimming: hide the delete button, the no-result texts and the
		// results, and show the search-category hints again.
		this.searchActivity.searchDeleteButton.setVisibility(View.GONE);
		this.searchActivity.noSearchResultLayout.setVisibility(View.VISIBLE);
		this.searchActivity.noSearchResultCenterText.setVisibility(View.GONE);
		this.searchActivity.noSearchResultRightText.setVisibility(View.GONE);
		this.searchActivity.contactInfoImg.setVisibility(View.VISIBLE);
		this.searchActivity.youCanSearchText.setVisibility(View.VISIBLE);
		this.searchActivity.contactText.setVisibility(View.VISIBLE);
		this.searchActivity.chatGroupText.setVisibility(View.VISIBLE);
		this.searchActivity.chatHistoryText.setVisibility(View.VISIBLE);
		this.searchActivity.addMemberLine1.setVisibility(View.VISIBLE);
		this.searchActivity.addMemberLine2.setVisibility(View.VISIBLE);
		this.searchActivity.groupSearchLayout.setVisibility(View.VISIBLE);
		this.searchActivity.contactSearchLayout.setVisibility(View.VISIBLE);
		this.searchActivity.chatHistorySearchLayout.setVisibility(View.VISIBLE);
		this.searchActivity.noSearchResultText.setVisibility(View.GONE);
		this.searchActivity.searchImgLayout.setVisibility(View.VISIBLE);
		this.searchActivity.resultList.setVisibility(View.GONE);
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
