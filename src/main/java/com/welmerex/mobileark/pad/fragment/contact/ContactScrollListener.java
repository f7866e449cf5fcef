/*
 * Lets the contact list apply any refresh the fragment has put off, by calling applyPendingRefresh
 * on every scroll callback; changes of scroll state are ignored.
 */
package com.welmerex.mobileark.pad.fragment.contact;

import android.widget.AbsListView;

class ContactScrollListener implements AbsListView.OnScrollListener {

	final ContactPadFragment fragment;

	ContactScrollListener(ContactPadFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		fragment.applyPendingRefresh();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

}
