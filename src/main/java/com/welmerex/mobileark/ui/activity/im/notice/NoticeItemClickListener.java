/*
 * Handles a tap on a notice in the list. It logs a click event with the analytics agent and opens
 * the detail screen for the notice at that position. It then sends a check request for that notice
 * through the activity's asynchronous handler, giving the response object both the notice and the
 * row's files icon view.
 */
package com.welmerex.mobileark.ui.activity.im.notice;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.welmerex.mobileark.net.event.CheckNoticeReq;
import com.welmerex.mobileark.net.obj.NotifyEventInfo;
import com.welmerex.mobileark.net.rsp.CheckNoticeRsp;
import com.welmerex.mobileark.uaa.MobileArkUAAAgent;
import com.welmerex.util.PageTitles;
import com.gzcentaline.mcoaark.R;

class NoticeItemClickListener implements AdapterView.OnItemClickListener {
    final NoticeActivity activity;

    NoticeItemClickListener(NoticeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
            int position, long id) {
        MobileArkUAAAgent.getInstance(activity).onEvent(
                "MP_AFFICHE_CLICK",
                PageTitles.statLabel19, "NoticeActivity");
        // position indexes displayedNotices, so that list must be in the same order as the adapter
        // rows.
        NotifyEventInfo notice = activity.displayedNotices
                .get(position);
        NoticeDetailActivity.launch(activity, notice);

        // The icon is looked up in the tapped row itself, so the response object works on this
        // row's view.
        ImageView ivNodes = (ImageView) view
                .findViewById(R.id.iv_mobark_activity_notice_list_item_files);
        CheckNoticeReq req = new CheckNoticeReq(
                notice.noticeuuid);
        CheckNoticeRsp rsp = new CheckNoticeRsp(
                notice, ivNodes);
        activity.handleResponseAsync(req, rsp);

    }


}
