/*
 * Pull-to-refresh hooks for EnterpriseDocShareActivity's document list. Load-more is stopped at
 * once, so only refresh does any work.
 */
package com.welmerex.mobileark.ui.activity.mcm;

import com.welmerex.mobileark.model.GlobalSet;
import com.welmerex.mobileark.ui.widget.PullRefreshListener;

import org.apache.commons.lang.StringUtils;

/** Implement refresh and loading event listener. */
class ShareListRefreshListener implements PullRefreshListener {
    final EnterpriseDocShareActivity activity;
    
    ShareListRefreshListener(EnterpriseDocShareActivity act) {
        activity = act;
    }

    @Override
    public void onRefresh() {
        // Refresh is ignored while loading or while a wait dialog shows. Otherwise load-more is
        // turned off. An empty GlobalSet.encrykey resets retryCount, shows a wait dialog and posts
        // message 4096, while a set key posts 4004.
        if (!activity.loading && !activity.isWaitDialogShowing()) {
            activity.docList.setPullLoadEnable(false);
            if (StringUtils.isEmpty(GlobalSet.encrykey)) {
                activity.retryCount = 0;
                activity.showWaitDialog();
                activity.getHandler().sendEmptyMessage(4096);
            } else {
                activity.getHandler().sendEmptyMessage(4004);
            }
        }
    }

    @Override
    public void onLoadMore() {
        activity.docList.stopLoadMore();
    }
}
