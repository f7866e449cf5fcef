/*
 * Toggles the detail activity's showAll flag and swaps the button icon between the up and down
 * arrows. It then rebuilds the preview list and refreshes the attachment adapter so the rows match
 * the new state.
 */
package com.welmerex.mobileark.ui.activity.im.notice;

import android.view.View;

import com.gzcentaline.mcoaark.R;

class NoticeExpandClickListener implements View.OnClickListener {
    final NoticeDetailActivity activity;

    /**
     * 收起和展开按钮
     */
    NoticeExpandClickListener(NoticeDetailActivity activity) {
        this.activity = activity;

    }

    @Override
    public void onClick(View arg0) {
        if (!activity.showAll) {
            activity.showAll = true;
            activity.expandButton
                    .setImageResource(R.drawable.mobark_activity_notice_detail_up);
        } else {
            activity.showAll = false;
            activity.expandButton
                    .setImageResource(R.drawable.mobark_activity_notice_detail_down);
        }
        // The list is rebuilt before notifyDataSetChanged so the adapter redraws the new contents
        // rather than the old ones.
        activity.updatePreviewList();
        activity.attachmentAdapter.notifyDataSetChanged();
    }
}
