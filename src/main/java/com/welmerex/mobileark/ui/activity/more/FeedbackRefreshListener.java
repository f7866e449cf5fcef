/*
 * Turns pull-list gestures into load requests. Both paths set activity.pageIndex and send message
 * 170387 to the activity handler.
 */
package com.welmerex.mobileark.ui.activity.more;

import com.welmerex.mobileark.ui.widget.PullRefreshListener;

class FeedbackRefreshListener  implements PullRefreshListener{
	final MineFeedbackActivity activity;

	FeedbackRefreshListener(MineFeedbackActivity activity) {
	  this.activity=activity;
	}
	
	@Override
	public void onRefresh() {
		// A refresh during loading is dropped; otherwise paging restarts at page 1 with load-more
		// turned off.
		if (!activity.loading) {
			activity.proposalListView.setPullLoadEnable(false);
			activity.pageIndex = 1;
			activity.getHandler().sendEmptyMessage(170387);
		}
	}

	@Override
	public void onLoadMore() {
		// Page 2 follows page 1 only while hasMore is true.
		if (activity.hasMore) {
			activity.pageIndex++;
			activity.getHandler().sendEmptyMessage(170387);
		}
	}

}
