/*
 * Closes the reply-selection screen when the attached view is clicked, by calling finish on
 * IMSelectReplyActivity.
 */
package com.welmerex.mobileark.ui.activity.im;

import android.view.View;

/**
 * Click listener for finish button.
 */
class FinishClickListener implements View.OnClickListener {

    final IMSelectReplyActivity activity;

    FinishClickListener(IMSelectReplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
