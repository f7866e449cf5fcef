/*
 * Handles pull-to-refresh on the conversation list by asking for the next page when more exist,
 * otherwise stopping the refresh and telling the user there is no more data.
 */
package com.welmerex.mobileark.pad.fragment.more;

import com.welmerex.mobileark.ui.widget.PullRefreshListener;
import com.gzcentaline.mcoaark.R;

class FeedbackContactRefreshListener implements PullRefreshListener {
    final FeedbackContactPadFragment fragment;

    FeedbackContactRefreshListener(FeedbackContactPadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        if (fragment.hasMore) {
            if (!fragment.loading) {
                // The page advances and pull refresh is switched off before the message is posted,
                // so the handler reads the new page value when it runs.
                fragment.pageIndex++;
                fragment.listView.setPullRefreshEnable(false);
                fragment.getHandler().sendEmptyMessage(170387);
            }
        } else {
            fragment.listView.stopRefresh();
            fragment.showToastRes(R.string.more_feedback_no_data);
        }
    }

    @Override
    public void onLoadMore() {
        // do nothing
    }
}
