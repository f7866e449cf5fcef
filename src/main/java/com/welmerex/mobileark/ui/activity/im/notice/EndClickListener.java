/*
 * Jumps to the last preview page when clicked, unless the wait dialog is showing or that page is
 * already shown.
 */
package com.welmerex.mobileark.ui.activity.im.notice;

import android.view.View;

class EndClickListener implements View.OnClickListener {
    final AttachPreviewActivity activity;

    EndClickListener(AttachPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if(!this.activity.isWaitDialogShowing() && this.activity.currentIndex != this.activity.urls.size() - 1) {
            this.activity.currentIndex = this.activity.urls.size() - 1;
            // For example, with 4 URLs the index becomes 3 and the label reads "4/4"; message
            // 10020 then loads that page.
            this.activity.pageText.setText(this.activity.urls.size() + "/"
                    + this.activity.urls.size());
            this.activity.getHandler().sendEmptyMessage(10020);

        }
    }
}
