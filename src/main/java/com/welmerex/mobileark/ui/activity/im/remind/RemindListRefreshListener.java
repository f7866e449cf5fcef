/*
 * Turns a pull-to-refresh gesture into message 16, which requests the event list from the server.
 * Load-more does nothing, since pull loading is disabled.
 */
package com.welmerex.mobileark.ui.activity.im.remind;

import com.welmerex.mobileark.ui.widget.PullRefreshListener;

class RemindListRefreshListener implements PullRefreshListener {
    final RemindUndoActivity activity;
    
    RemindListRefreshListener(RemindUndoActivity a) {activity = a;}
    
    @Override
    public void onRefresh() {
        activity.getHandler().sendEmptyMessage(16);
    }

    @Override
    public void onLoadMore() {
    }
}
