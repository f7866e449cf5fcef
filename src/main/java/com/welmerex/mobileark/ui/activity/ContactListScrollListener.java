/*
 * Hides the soft keyboard on every scroll state change of the list it is attached to, passing the
 * activity's pullListView to KeyboardUtils; per-frame onScroll calls are ignored.
 */
package com.welmerex.mobileark.ui.activity;

import android.widget.AbsListView;

import com.welmerex.util.KeyboardUtils;

class ContactListScrollListener implements AbsListView.OnScrollListener {
	ContactListScrollListener(SearchActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		KeyboardUtils.hideSoftInput(this.activity.pullListView);
	}
	
	final SearchActivity activity;
}
