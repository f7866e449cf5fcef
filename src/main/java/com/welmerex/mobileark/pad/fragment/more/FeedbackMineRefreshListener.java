/*
 * Pages the proposal list: pulling down reloads from page 1 and load-more asks for the next page.
 * Both post the same message to the fragment's handler after updating pageIndex.
 */
package com.welmerex.mobileark.pad.fragment.more;

import com.welmerex.mobileark.ui.widget.PullRefreshListener;

class FeedbackMineRefreshListener implements PullRefreshListener {
    final FeedbackMinePadFragment fragment;

    FeedbackMineRefreshListener(FeedbackMinePadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        if (!fragment.loading) {
            // Load-more is switched off while the list reloads from the first page.
            fragment.listView.setPullLoadEnable(false);
            fragment.pageIndex = 1;
            fragment.getHandler().sendEmptyMessage(170387);
        }
    }

    @Override
    public void onLoadMore() {
        if (fragment.hasMore) {
            fragment.pageIndex++;
            fragment.getHandler().sendEmptyMessage(170387);
        }
    }
}
