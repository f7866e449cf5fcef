/*
 * Pages the notice list in steps of 15. A pull to refresh resets to page 0 and reloads the first
 * page. Load-more advances page and appends that page while hasMore is set. Both paths end by
 * syncing setPullLoadEnable with hasMore.
 */
package com.welmerex.mobileark.pad.fragment.message;

import android.util.Log;

import com.welmerex.mobileark.ui.widget.PullRefreshListener;
import com.welmerex.util.DateUtils;

import java.util.Date;

class NoticeRefreshListener implements PullRefreshListener {
	NoticeRefreshListener(NoticeFragment fragment) {
		this.fragment = fragment;
	}

	final NoticeFragment fragment;

	@Override
	public void onRefresh() {
		fragment.page = 0;
		fragment.displayList.clear();
		fragment.displayList.addAll(fragment.getPageItems(fragment.page, 15));
		fragment.adapter.notifyDataSetChanged();
		fragment.listView.stopRefresh();
		fragment.listView.setRefreshTime(DateUtils.formatWithYesterdayLabel(new Date(), "yyyy-MM-dd HH:mm:ss"));
		fragment.listView.setPullLoadEnable(fragment.hasMore);
	}

	@Override
	public void onLoadMore() {
		if (fragment.hasMore) {
			fragment.page++;
			// page is advanced before the fetch, and the size is checked first, so an empty page
			// gives a toast instead of an append.
			int load_more_size = fragment.getPageItems(fragment.page, 15).size();
			if (load_more_size == 0) {
				fragment.showToast("已无更多数据！");
			} else {
				fragment.displayList.addAll(fragment.getPageItems(fragment.page, 15));
				fragment.adapter.notifyDataSetChanged();
			}
			Log.d("load_more_size", load_more_size + "");
			fragment.listView.stopLoadMore();
		} else {
			fragment.showToast("已无更多数据！");
		}
		fragment.listView.setPullLoadEnable(fragment.hasMore);

	}
}
