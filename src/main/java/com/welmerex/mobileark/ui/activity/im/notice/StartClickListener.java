/*
 * Returns to the first preview page, unless the wait dialog is showing or that page is already
 * shown.
 */
package com.welmerex.mobileark.ui.activity.im.notice;

import android.view.View;

class StartClickListener implements View.OnClickListener {
    final AttachPreviewActivity activity;

    StartClickListener(AttachPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if(!this.activity.isWaitDialogShowing() && 0 != this.activity.currentIndex) {
            this.activity.currentIndex = 0;
            // The label resets to "1/N", e.g. "1/4" for four URLs, before message 10020 loads page
            // one again.
            this.activity.pageText.setText("1/" + this.activity.urls.size());
            this.activity.getHandler().sendEmptyMessage(10020);

        }
    }
}
