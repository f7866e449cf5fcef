package com.welmerex.mobileark.ui.activity.im;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

/**
 * TextWatcher for search text input.
 * Schedules a delayed search message while the query is not empty.
 */
class SearchTextWatcher implements TextWatcher {

    /**
     * Every listener below holds the activity it acts on and changes its fields and views
     * directly.
     */
    final IMSelectReplyActivity activity;

    SearchTextWatcher(IMSelectReplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Runs after each edit; trims the text so a query of spaces only counts as empty.
     */
    @Override
    public void afterTextChanged(Editable s) {
        // Dropping the pending message first debounces typing: the search runs only once input has
        // paused for 50 ms.
        activity.memberListHandler.removeMessages(1);
        activity.lastQuery = s.toString().trim();
        if (!TextUtils.isEmpty(activity.lastQuery)) {
            // The index bar is hidden while a query is active.
            activity.indexListView.setVisibility(View.GONE);
            activity.memberListHandler.sendEmptyMessageDelayed(1, 50L);
            activity.searchDelete.setVisibility(View.VISIBLE);
        } else {
            // An empty query shows the full member list again.
            activity.searchDelete.setVisibility(View.GONE);
            // The index bar comes back for lists of 20 or more members.
            if (activity.allMembers.size() >= 20) {
                activity.indexListView.setVisibility(View.VISIBLE);
            }
            activity.adapter.setMembers(activity.allMembers, false);
            activity.adapter.notifyDataSetChanged();
        }
    }
}
