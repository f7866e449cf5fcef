/*
 * Checks the feedback text before submission: it copies the input into the activity's reportText
 * and, if that holds any non-blank character, posts message 1 to the activity's Handler.
 */
package com.welmerex.mobileark.ui.activity.more;

import android.view.View;
import android.widget.Toast;

import com.welmerex.util.AppUtils;
import com.gzcentaline.mcoaark.R;

class FeedbackSubmitListener implements View.OnClickListener {

    final ProposaReportActivity activity;

    FeedbackSubmitListener(ProposaReportActivity proposaReportActivity) {
        this.activity = proposaReportActivity;
    }

    @Override
    public void onClick(View v) {
        activity.reportText = activity.commentInput.getText().toString();
        // Text of only whitespace, such as "   ", counts as empty and shows the feedback-content
        // toast instead.
        if (activity.reportText != null
                && activity.reportText.trim().length() > 0)
            activity.getHandler().sendEmptyMessage(1);
        else
            Toast.makeText(
                    activity,
                    AppUtils.getString(R.string.more_feedback_content),
                    Toast.LENGTH_SHORT).show();
    }
}
