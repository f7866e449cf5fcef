/*
 * Moves to the next preview page, unless the wait dialog is showing or the last page is already
 * shown.
 */
package com.welmerex.mobileark.ui.activity.im.notice;

import android.view.View;

class NextClickListener implements View.OnClickListener {
    final AttachPreviewActivity activity;

    NextClickListener(AttachPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // For example, with 3 URLs at index 1 the test passes (2 > 1), giving index 2 and the
        // label "3/3"; at index 2 it fails.
        if(!this.activity.isWaitDialogShowing() && (this.activity.urls.size() - 1) > this.activity.currentIndex) {
            this.activity.currentIndex++;
            this.activity.pageText.setText((this.activity.currentIndex + 1)
                    + "/" + this.activity.urls.size());
            this.activity.getHandler().sendEmptyMessage(10020);

        }
    }
}
