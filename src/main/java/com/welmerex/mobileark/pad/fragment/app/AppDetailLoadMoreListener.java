/*
 * Connects the detail page's pull list to its handler. Pull-to-refresh is ignored, while load-more
 * advances pageIndex and posts message 1003.
 */
package com.welmerex.mobileark.pad.fragment.app;

import com.welmerex.mobileark.ui.widget.PullRefreshListener;

/**
 * AppDetailPadFragment中，为刷新设置的PullRefreshListener子类，监听刷新
 * 动作，执行加载更多响应方法，更新评论视图。
 */
class AppDetailLoadMoreListener implements PullRefreshListener {
    final AppDetailPadFragment fragment;

    AppDetailLoadMoreListener(AppDetailPadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        // Do nothing
    }

    @Override
    public void onLoadMore() {
        // pageIndex is incremented before the message is posted, so the handler sees the new page
        // number.
        fragment.pageIndex++;
        fragment.getHandler().sendEmptyMessage(1003);
    }
}
