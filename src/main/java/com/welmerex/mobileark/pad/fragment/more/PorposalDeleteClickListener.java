/*
 * Starts deleting one proposal by storing its id and bound position on the fragment and then
 * posting message 170388 to the fragment's handler. The fields are set first so the handler, which
 * runs later, reads this row's values.
 */
package com.welmerex.mobileark.pad.fragment.more;

import android.view.View;

import com.welmerex.mobileark.net.obj.Porposal;

class PorposalDeleteClickListener implements View.OnClickListener {
    final FeedbackMineAdapter adapter;
    final Porposal porposal;
    final int position;

    PorposalDeleteClickListener(FeedbackMineAdapter adapter, Porposal porposal, int position) {
        this.adapter = adapter;
        this.porposal = porposal;
        this.position = position;
    }

    public void onClick(View v) {
        adapter.fragment.selectedId = porposal.getPorposalid();
        adapter.fragment.selectedPosition = position;
        adapter.fragment.getHandler().sendEmptyMessage(170388);
    }
}
