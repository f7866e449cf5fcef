/*
 * Pull-to-refresh callback for the detail screen that handles only loading more: each load
 * advances the page index and posts a fetch message, while a refresh does nothing.
 */
package com.welmerex.mobileark.ui.activity.app;

import com.welmerex.mobileark.ui.widget.PullRefreshListener;

class PageReloadListener implements PullRefreshListener {
    final AppDetailActivity activity;

    PageReloadListener(AppDetailActivity detailActivity) {
        super();
        activity = detailActivity;
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
        activity.pageIndex++;
        activity.getHandler().sendEmptyMessage(0x3eb);
    }
}
