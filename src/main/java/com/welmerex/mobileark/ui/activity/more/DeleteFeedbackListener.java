/*
 * Handles a row's delete button. It records the proposal id and row position in the activity's
 * deleteProposalId and deletePosition fields, then sends message 170388 to the activity handler.
 */
package com.welmerex.mobileark.ui.activity.more;

import android.view.View;
import android.view.View.OnClickListener;

import com.welmerex.mobileark.net.obj.Porposal;

class DeleteFeedbackListener implements OnClickListener{
	final FeedbackAdapter adapter;
	/**
	 * This is the position from the getView call that built this listener; getView makes a new
	 * listener on every bind.
	 */
	final int position;
	final Porposal proposal;
	
	DeleteFeedbackListener(FeedbackAdapter adapter, Porposal proposal, int position) {
	  this.adapter=adapter;
	  this.proposal=proposal;
	  this.position=position;
	}
	public void onClick(View v) {
		adapter.activity.deleteProposalId = proposal.getPorposalid();
		adapter.activity.deletePosition = position;
		adapter.activity.getHandler().sendEmptyMessage(170388);	
	}

}
