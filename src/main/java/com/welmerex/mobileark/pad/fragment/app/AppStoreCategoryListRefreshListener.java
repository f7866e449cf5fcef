/*
 * Handles paging for the category app list. Both refresh and load-more set pageIndex and post
 * message 4004 to the fragment's handler.
 */
package com.welmerex.mobileark.pad.fragment.app;

import com.welmerex.mobileark.ui.widget.PullRefreshListener;

/**
 * AppStoreCategoryListPadFragment中，为下拉刷新设置的PullRefreshListener
 * 子类，监听刷新动作。
 */
class AppStoreCategoryListRefreshListener implements PullRefreshListener {
    final AppStoreCategoryListPadFragment fragment;

    AppStoreCategoryListRefreshListener(
            AppStoreCategoryListPadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        // Refresh is ignored while loading. Otherwise load-more is disabled and the page resets to
        // 1 before the reload is posted.
        if (!fragment.loading) {
            fragment.listView.setPullLoadEnable(false);
            fragment.pageIndex = 1;
            fragment.getHandler().sendEmptyMessage(4004);
        }
    }

    @Override
    public void onLoadMore() {
        // The page advances only when hasMore is set. For example, page 2 becomes 3 before message
        // 4004 is posted.
        if (fragment.hasMore) {
            fragment.pageIndex++;
            fragment.getHandler().sendEmptyMessage(4004);
        }
    }
}
