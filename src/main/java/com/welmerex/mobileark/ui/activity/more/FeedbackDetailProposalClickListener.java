/*
 * Opens ProposaReportActivity from the feedback detail screen, passing isFromFeedbackDetail as
 * true and the activity's proposalId under the key porposalid, which a reader must match letter
 * for letter.
 */
package com.welmerex.mobileark.ui.activity.more;

import android.content.Intent;
import android.view.View;

class FeedbackDetailProposalClickListener implements View.OnClickListener
{
	final FeedbackDetailActivity activity;

	FeedbackDetailProposalClickListener(FeedbackDetailActivity activity)
	{
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		Intent it = new Intent(activity, ProposaReportActivity.class);
		it.putExtra("isFromFeedbackDetail", true);
		it.putExtra("porposalid", activity.proposalId);
		activity.startActivity(it);
	}
}
