/*
 * Handles a tap on a feedback row. If the row's delete layout is showing, the tap closes the slide
 * menu instead of opening the item. Otherwise it clears the item's new marker and opens
 * FeedbackDetailActivity for that proposal.
 */
package com.welmerex.mobileark.ui.activity.more;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.welmerex.mobileark.manager.proposal.ProposalDao;
import com.welmerex.mobileark.model.Global;
import com.welmerex.mobileark.net.obj.Porposal;
import com.gzcentaline.mcoaark.R;

class FeedbackItemClickListener implements OnClickListener {
	final FeedbackAdapter adapter;
	final MenuItemHolder holder;
	final Porposal proposal;

	FeedbackItemClickListener(FeedbackAdapter adapter, MenuItemHolder holder,
			Porposal proposal) {
		this.adapter = adapter;
		this.holder = holder;
		this.proposal = proposal;
	}

	public void onClick(View v) {
		if (holder.contentLayout.getVisibility() == View.VISIBLE) {
			Animation anim = AnimationUtils.loadAnimation(adapter.context,
					R.anim.closeanim);
			// CloseAnimationListener hides both layouts when this animation ends; making
			// slideLayout visible lets it draw while the animation runs.
			holder.slideLayout.setAnimation(anim);
			anim.setAnimationListener(new CloseAnimationListener(this));
			holder.slideLayout.setVisibility(View.VISIBLE);
			adapter.menuOpen = true;
			adapter.clickEnabled = false;
		} else {
			// The new marker is cleared in the DAO and on the object before the list redraws, so
			// the red dot is gone when the user comes back.
			if (proposal.isHasNew()) {
				ProposalDao.getInstance(adapter.activity).updateReportTime(
						proposal,
						Global.getInstance().getPersonInfo().getAccount());
				proposal.setHasNew(false);
				adapter.activity.proposalAdapter.notifyDataSetChanged();
			}
			Intent intent = new Intent(adapter.activity,
					FeedbackDetailActivity.class);
			intent.putExtra("proposalid", proposal.getPorposalid());
			adapter.activity.startActivity(intent);
		}
	}
}
