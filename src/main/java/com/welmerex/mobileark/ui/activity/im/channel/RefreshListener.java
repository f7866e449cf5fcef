/*
 * Connects the comment list's pull gestures to ChannelCommentActivity. Refresh and load-more both
 * send message 2, but only refresh resets timeStamp to "0" first.
 */
package com.welmerex.mobileark.ui.activity.im.channel;

import com.welmerex.mobileark.ui.widget.PullRefreshListener;
import com.welmerex.util.DateUtils;

import java.util.Date;

class RefreshListener implements PullRefreshListener {

	final ChannelCommentActivity activity;

	RefreshListener(ChannelCommentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		// The spinner is stopped straight away, before the request is even queued, and the refresh
		// time label is set to now.
		activity.listView.stopRefresh();
		
		activity.listView.setRefreshTime(DateUtils.formatWithYesterdayLabel(
						new Date(), "yyyy-MM-dd HH:mm:ss"));
		
		activity.timeStamp = "0";// 下拉刷新时重新设置为0
		activity.getHandler().sendEmptyMessage(2);
	}

	@Override
	public void onLoadMore() {
		activity.getHandler().sendEmptyMessage(2);
	}
}
