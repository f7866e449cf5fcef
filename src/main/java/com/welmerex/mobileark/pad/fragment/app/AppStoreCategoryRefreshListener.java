/*
 * Reloads the category list by posting message 2003. Refresh does so unless loadingMore is set,
 * and it first disables pull-to-load. Load-more does so only while pending is set. Neither path
 * keeps a page index.
 */
package com.welmerex.mobileark.pad.fragment.app;

import com.welmerex.mobileark.ui.widget.PullRefreshListener;

/**
 * AppStoreCategoryPadFragment中，为下拉刷新设置的PullRefreshListener
 * 子类，监听刷新动作。
 */
class AppStoreCategoryRefreshListener implements PullRefreshListener {
    final AppStoreCategoryPadFragment fragment;

    AppStoreCategoryRefreshListener(AppStoreCategoryPadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        if (!fragment.loadingMore) {
            fragment.listView.setPullLoadEnable(false);
            fragment.getHandler().sendEmptyMessage(2003);
        }
    }

    @Override
    public void onLoadMore() {
        if (fragment.pending) {
            fragment.getHandler().sendEmptyMessage(2003);
        }
    }
}
