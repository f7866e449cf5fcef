/*
 * Hides the soft keyboard, using the search activity's result list, whenever that list's scroll
 * state changes; per-frame scroll position callbacks do nothing.
 */
package com.welmerex.mobileark.ui.activity;

import android.widget.AbsListView;

import com.welmerex.util.KeyboardUtils;

class ListScrollListener implements AbsListView.OnScrollListener {
	final SearchAllActivity searchActivity;

	ListScrollListener(SearchAllActivity searchAllActivity) {
		this.searchActivity = searchAllActivity;
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Runs on every state change, including the return to idle, so one gesture can call the
		// hide more than once.
		KeyboardUtils.hideKeyboard(this.searchActivity.resultList);
	}

	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
