/*
 * Pages the reminder list when scrolling stops at the last row, by moving the adapter to its next
 * page, or shows a no-more toast when there is none.
 */
package com.welmerex.mobileark.pad.fragment.message;

import android.widget.AbsListView;

import com.gzcentaline.mcoaark.R;

/**
 * 列表滚动事件
 */
class RemindScrollListener implements AbsListView.OnScrollListener {
	RemindScrollListener(RemindUndoPadFragment fragment) {
		this.fragment = fragment;
	}

	final RemindUndoPadFragment fragment;

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 滚动停止时判断如果滚动到列表需要加载更多数据了，则刷新加载更多数据
		if (scrollState == 0 && view.getLastVisiblePosition() == view.getCount() - 1) {
			if (fragment.adapter.hasMore()) {
				fragment.adapter.nextPage();
				fragment.adapter.notifyDataSetChanged();
			} else {
				// 无更多数据了，给个气泡提示
				fragment.showToast(fragment.activity.getResources().getString(R.string.remind_list_no_more));
			}
		}
	}
}
