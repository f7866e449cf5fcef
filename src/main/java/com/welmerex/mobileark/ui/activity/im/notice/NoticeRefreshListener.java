/*
 * Drives the pull-to-refresh and load-more gestures of the notice list, paging through the
 * activity's notices 15 at a time with currentPage as a zero-based page index. Refresh resets to
 * page 0 and replaces the displayed rows. Load-more advances the page and appends it when it is
 * not empty. Both end by setting pull-to-load from the activity's hasMore flag, which is only read
 * here.
 */
package com.welmerex.mobileark.ui.activity.im.notice;

import android.util.Log;

import com.welmerex.mobileark.ui.widget.PullRefreshListener;
import com.welmerex.util.DateUtils;
import com.gzcentaline.mcoaark.R;

import java.util.Date;

class NoticeRefreshListener implements PullRefreshListener {
    final NoticeActivity activity;


    NoticeRefreshListener(NoticeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        // Clearing before adding page 0 keeps a refresh from duplicating rows already shown.
        activity.currentPage = 0;
        activity.displayedNotices.clear();
        activity.displayedNotices
                .addAll(activity.paginate(
                        activity.currentPage, 15));
        activity.noticeAdapter.notifyDataSetChanged();
        activity.listView.stopRefresh();
        // The last-refresh label is stamped with the current time in the given pattern.
        activity.listView.setRefreshTime(
                DateUtils
                        .formatWithYesterdayLabel(
                                new Date(),
                                "yyyy-MM-dd HH:mm:ss"));
        activity.listView
                .setPullLoadEnable(activity.hasMore);
    }

    @Override
    public void onLoadMore() {
        if (activity.hasMore) {
            activity.currentPage++;
            // paginate is called twice for the same page: once here to measure it and again below
            // for the rows to append.
            int size = activity
                    .paginate(
                            activity.currentPage,
                            15)
                    .size();
            // An empty page shows a toast but leaves currentPage advanced.
            if (0 == size) {
                activity.showToast(
                        activity.getResources()
                                .getString(
                                        R.string.notice_list_no_more));
            } else {
                activity.displayedNotices
                        .addAll(activity
                                .paginate(
                                        activity.currentPage,
                                        15));
                activity.noticeAdapter.notifyDataSetChanged();
            }
            Log.d("load_more_size", size
                    + "");
            // stopLoadMore is called only in the hasMore branch.
            activity.listView.stopLoadMore();
        } else {
            // With no more pages, only a toast is shown and currentPage is left unchanged.
            activity.showToast(activity
                    .getResources().getString(
                            R.string.notice_list_no_more));
        }
        activity.listView
                .setPullLoadEnable(activity.hasMore);
    }


}
