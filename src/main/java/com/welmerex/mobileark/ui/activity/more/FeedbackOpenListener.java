/*
 * Starts MineFeedbackActivity from the feedback report page when clicked, with no extras.
 */
package com.welmerex.mobileark.ui.activity.more;

import android.content.Intent;
import android.view.View;

class FeedbackOpenListener implements View.OnClickListener {

    final ProposaReportActivity activity;

    FeedbackOpenListener(ProposaReportActivity proposaReportActivity) {
        this.activity = proposaReportActivity;
    }

    @Override
    public void onClick(View v) {
        // A plain Intent is used, and nothing is returned to this page.
        Intent intent = new Intent(activity,
                MineFeedbackActivity.class);
        activity.startActivity(intent);
    }
}
