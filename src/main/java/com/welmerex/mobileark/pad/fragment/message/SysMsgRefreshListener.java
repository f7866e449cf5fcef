/*
 * Pull-refresh on the system message list posts message 16 to the fragment handler; load-more does
 * nothing.
 */
package com.welmerex.mobileark.pad.fragment.message;

import com.welmerex.mobileark.ui.widget.PullRefreshListener;

class SysMsgRefreshListener implements PullRefreshListener {
    final SysMsgPadFragment fragment;

    SysMsgRefreshListener(SysMsgPadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.getHandler().sendEmptyMessage(16);
    }

    @Override
    public void onLoadMore() {
    }
}
