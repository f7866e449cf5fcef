/*
 * Hides the soft keyboard whenever the attached list changes scroll state, so the keyboard closes
 * as soon as the user starts scrolling.
 */
package com.welmerex.mobileark.pad.activity.contact;

import android.widget.AbsListView;

import com.welmerex.util.KeyboardUtils;

class ListScrollListener implements AbsListView.OnScrollListener {

	AddContactActivityPad activity;

	ListScrollListener(AddContactActivityPad activity) {

		this.activity = activity;

	}

	/**
	 * Scroll position is not needed; only changes of scroll state act.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

		KeyboardUtils.hideKeyboard(activity.structureListView);

	}

}
