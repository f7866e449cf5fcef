/*
 * Drives reloading of the channel comment list from pull-refresh and load-more.
 */
package com.welmerex.mobileark.pad.fragment.message;

import java.util.Date;

import com.welmerex.mobileark.ui.widget.PullRefreshListener;
import com.welmerex.util.DateUtils;

class ChannelCommentRefreshListener implements PullRefreshListener {
    final ChannelCommentPadFragment fragment;

    ChannelCommentRefreshListener(ChannelCommentPadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        // The refresh indicator is stopped and the time label is stamped with the current time
        // before any reload is posted.
        fragment.listView.stopRefresh();
        String refreshTime = DateUtils.formatWithYesterdayLabel(new Date(), "yyyy-MM-dd HH:mm:ss");
        fragment.listView.setRefreshTime(refreshTime);
        // Only pull-refresh resets lastTimeStamp to "0" before posting message 2. Load-more posts
        // the same message with the stamp unchanged.
        fragment.lastTimeStamp = "0";
        fragment.getHandler().sendEmptyMessage(2);
    }

    @Override
    public void onLoadMore() {
        fragment.getHandler().sendEmptyMessage(2);
    }
}
