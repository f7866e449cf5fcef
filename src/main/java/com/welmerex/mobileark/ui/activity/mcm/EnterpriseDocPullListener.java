/*
 * Pull callbacks for the document list: load-more asks the handler for the next page, while
 * refresh only calls stopRefresh and reloads nothing.
 */
package com.welmerex.mobileark.ui.activity.mcm;

import com.welmerex.mobileark.ui.widget.PullRefreshListener;

class EnterpriseDocPullListener implements PullRefreshListener {

    final EnterpriseDocActivity activity;

    EnterpriseDocPullListener(EnterpriseDocActivity dActivity) {
        activity = dActivity;
    }

    @Override
    public void onLoadMore() {
        // Ignored while a request runs or the last page is reached; pull loading is disabled
        // before the message so repeat pulls cannot queue more pages.
        if (!activity.requesting && !activity.isLoadEnd()) {
            activity.docList.setPullLoadEnable(false);
            // request the next page of documents
            activity.getHandler().sendEmptyMessage(4004);
        }
    }

    @Override
    public void onRefresh() {
        activity.docList.stopRefresh();
    }

}
