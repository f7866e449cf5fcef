/*
 * A pull to refresh posts message 16 to the fragment's handler; onLoadMore is empty, and paging is
 * done in RemindScrollListener instead.
 */
package com.welmerex.mobileark.pad.fragment.message;

import com.welmerex.mobileark.ui.widget.PullRefreshListener;

/**
 * 列表下拉刷新事件
 */
class RemindRefreshListener implements PullRefreshListener {
	RemindRefreshListener(RemindUndoPadFragment fragment) {
		this.fragment = fragment;
	}

	final RemindUndoPadFragment fragment;

	@Override
	public void onRefresh() {
		fragment.getHandler().sendEmptyMessage(16);
	}

	@Override
	public void onLoadMore() {
	}
}
