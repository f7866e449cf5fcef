/*
 * Scroll listener for the search result list: any change of scroll state hides the soft keyboard
 * attached to that list, while the per-frame onScroll calls do nothing.
 */
package com.welmerex.mobileark.ui.activity;

import android.widget.AbsListView;

import com.welmerex.util.KeyboardUtils;

// 搜索面板滚动后，隐藏软键盘
class ContactsListScrollListener implements AbsListView.OnScrollListener {
	final ContactsListActivity	activity;

	ContactsListScrollListener(ContactsListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		KeyboardUtils.hideKeyboard(activity.searchListView);
	}
}
