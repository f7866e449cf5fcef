package com.welmerex.mobileark.pad.fragment.content;

import com.welmerex.mobileark.ui.widget.PullRefreshListener;

class DocsPullRefreshListener implements PullRefreshListener {

	final DocsPadFragment fragment;

	DocsPullRefreshListener(DocsPadFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onLoadMore() {
		// Pull-to-load is disabled before message 4004 is queued, so repeated pulls during a load
		// queue nothing more.
		if (!fragment.loadMore && !fragment.isProgressShowing()) {
			fragment.pullListView.setPullLoadEnable(false);
			fragment.getHandler().sendEmptyMessage(4004);
		}
	}

	@Override
	public void onRefresh() {
		fragment.pullListView.stopRefresh();
	}

}
