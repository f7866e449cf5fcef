/*
 * Requests the next page of feedback detail: only while hasMore is true, it raises pageIndex by
 * one and then queues message 170387.
 */
package com.welmerex.mobileark.ui.activity.more;

import android.view.View;

class FeedbackDetailCountClickListener implements View.OnClickListener
{
	final FeedbackDetailActivity activity;

	FeedbackDetailCountClickListener(FeedbackDetailActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
    public void onClick(View v)
    {
		if(activity.hasMore)
		{
			activity.pageIndex++;
			activity.getHandler().sendEmptyMessage(170387);
		}
    }

}
