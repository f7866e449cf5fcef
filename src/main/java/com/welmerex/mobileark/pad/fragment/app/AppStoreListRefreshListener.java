/*
 * Handles paging for the store app list. Both refresh and load-more set pageIndex and post message
 * 2003 to the fragment's handler.
 */
package com.welmerex.mobileark.pad.fragment.app;

import com.welmerex.mobileark.ui.widget.PullRefreshListener;

/**
 * AppStoreListPadFragment中，为下拉刷新设置的PullRefreshListener
 * 子类，监听刷新动作。
 */
class AppStoreListRefreshListener implements PullRefreshListener {
    final AppStoreListPadFragment fragment;

    AppStoreListRefreshListener(AppStoreListPadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        // Refresh is skipped while loading. Otherwise pull-to-load is disabled and the page resets
        // to 1.
        if (!fragment.loading) {
            fragment.listView.setPullLoadEnable(false);
            fragment.pageIndex = 1;
            fragment.getHandler().sendEmptyMessage(2003);
        }
    }

    @Override
    public void onLoadMore() {
        // The page advances only when hasMore is set. For example, page 3 becomes 4 before the
        // message is posted.
        if (fragment.hasMore) {
            fragment.pageIndex++;
            fragment.getHandler().sendEmptyMessage(2003);
        }
    }
}
