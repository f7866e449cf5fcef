package com.welmerex.mobileark.pad.fragment.content;

import com.welmerex.mobileark.ui.widget.PullRefreshListener;

class DocsPullRefreshListener implements PullRefreshListener {

	final DocsPadFragment fragment;

	DocsPullRefreshListener(DocsPadFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRefresh() {
		// A pull or startRefresh queues message 4004, the list request, unless one is running.
		if (!fragment.loading && !fragment.isProgressShowing()) {
			fragment.listView.setPullLoadEnable(false);
			fragment.getHandler().sendEmptyMessage(4004);
		}
	}

	@Override
	public void onLoadMore() {
		fragment.listView.stopRefresh();
	}

}
