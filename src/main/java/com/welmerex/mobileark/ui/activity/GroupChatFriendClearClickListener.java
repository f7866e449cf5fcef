/*
 * Empties the search box and hides the clear button, the no-result layout and the search result
 * list, so the screen leaves its search state.
 */
package com.welmerex.mobileark.ui.activity;

import android.view.View;

class GroupChatFriendClearClickListener implements View.OnClickListener {
    final GroupChatFriendActivity activity;
    
    GroupChatFriendClearClickListener(GroupChatFriendActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        activity.searchInput.setText("");
        activity.clearSearchButton.setVisibility(View.GONE);
        activity.noResultLayout.setVisibility(View.GONE);
        activity.searchResultList.setVisibility(View.GONE);
    }
}
