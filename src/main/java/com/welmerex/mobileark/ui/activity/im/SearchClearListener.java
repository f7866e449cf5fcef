/*
 * Clears the search box on the reply-selection screen, restores its hint, hides the clear button
 * and puts the full member list back into the adapter. The index bar reappears only for lists of
 * 20 or more members, so a list of 19 leaves it hidden.
 */
package com.welmerex.mobileark.ui.activity.im;

import android.view.View;

import com.welmerex.util.AppUtils;
import com.gzcentaline.mcoaark.R;

/**
 * Click listener for search delete button.
 */
class SearchClearListener implements View.OnClickListener {

    final IMSelectReplyActivity activity;

    SearchClearListener(IMSelectReplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.searchInput.setText("");
        activity.searchInput.setHint(AppUtils.getString2(R.string.contact_search));
        activity.searchDelete.setVisibility(View.GONE);
        activity.adapter.setMembers(activity.allMembers, false);
        activity.adapter.notifyDataSetChanged();
        if (activity.allMembers.size() < 20) {
            activity.indexListView.setVisibility(View.GONE);
        } else {
            activity.indexListView.setVisibility(View.VISIBLE);
        }
    }
}
