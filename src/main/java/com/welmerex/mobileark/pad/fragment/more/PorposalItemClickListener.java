/*
 * Handles a tap on a proposal row. If the delete panel is open, the tap only closes it; otherwise
 * the proposal is marked as read and its conversation opens.
 */
package com.welmerex.mobileark.pad.fragment.more;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.welmerex.mobileark.manager.proposal.ProposalDao;
import com.welmerex.mobileark.model.Global;
import com.welmerex.mobileark.net.obj.Porposal;
import com.gzcentaline.mcoaark.R;

class PorposalItemClickListener implements View.OnClickListener {
    final FeedbackMineAdapter adapter;
    final FeedbackMineViewHolder holder;
    final Porposal porposal;

    PorposalItemClickListener(FeedbackMineAdapter adapter, FeedbackMineViewHolder holder, Porposal porposal) {
        this.adapter = adapter;
        this.holder = holder;
        this.porposal = porposal;
    }

    public void onClick(View v) {
        if (holder.deleteLayout.getVisibility() == View.VISIBLE) {
            // To close, animLayout is made visible to play the animation, and
            // PorposalCloseAnimationListener hides both layouts when it ends.
            Animation closeAnim = AnimationUtils.loadAnimation(adapter.context, R.anim.closeanim);
            holder.animLayout.setAnimation(closeAnim);
            closeAnim.setAnimationListener(new PorposalCloseAnimationListener(this));

            holder.animLayout.setVisibility(View.VISIBLE);

            // Marks the shared gesture state as handled so later moves in the same touch do not
            // toggle the panel again.
            adapter.opened = true;
            adapter.swipeEnabled = false;
        } else {
            if (porposal.isHasNew()) {
                // Records the read time through the DAO for the current account, clears the flag
                // in memory and refreshes the list so the red dot is gone before the conversation
                // opens.
                ProposalDao.getInstance(adapter.fragment.activity).updateReportTime(porposal, Global.getInstance().getPersonInfo().getAccount());
                porposal.setHasNew(false);
                adapter.fragment.adapter.notifyDataSetChanged();
            }

            adapter.fragment.showDetailFragment(FeedbackContactPadFragment.newInstance(porposal.getPorposalid()));
        }
    }
}
