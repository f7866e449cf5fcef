package com.welmerex.mobileark.pad.fragment.content;

import com.welmerex.mobileark.model.GlobalSet;
import com.welmerex.mobileark.ui.widget.PullRefreshListener;

import org.apache.commons.lang.StringUtils;

class ShareRefreshListener implements PullRefreshListener {

	final EnterpriseSharePadFragment fragment;

	ShareRefreshListener(EnterpriseSharePadFragment fragment) {
		this.fragment=fragment;
	}

	@Override
	public void onRefresh() {
		// A pull or startRefresh (opening a share that loads, entering or leaving a folder) lists
		// the current folder, unless a load is running or progress shows. Pull-to-load is disabled
		// first either way. Without GlobalSet.encrykey, the retry count resets and progress shows
		// before message 4096; with a key, message 4004 is sent directly.
		if (!fragment.loading && !fragment.isProgressShowing()) {
			fragment.docList.setPullLoadEnable(false);
			if (StringUtils.isEmpty(GlobalSet.encrykey)) {
				fragment.retryCount = 0;
				fragment.showProgress();
				fragment.getHandler().sendEmptyMessage(4096);
			} else {
				fragment.getHandler().sendEmptyMessage(4004);
			}
		}
	}

	@Override
	public void onLoadMore() {
		// There is no paging: the load-more footer is stopped at once.
		fragment.docList.stopLoadMore();
	}

}
