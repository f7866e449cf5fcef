/*
 * Hides the soft keyboard whenever the scroll state of the list changes, such as when a drag
 * begins.
 */
package com.welmerex.mobileark.ui.activity;

import android.widget.AbsListView;

import com.welmerex.util.KeyboardUtils;

class GroupChatFriendScrollListener implements AbsListView.OnScrollListener {
    final GroupChatFriendActivity activity;
    
    GroupChatFriendScrollListener(GroupChatFriendActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onScrollStateChanged(AbsListView view,
            int scrollState) {
        // hide the keyboard when scroll occurs
        KeyboardUtils.hideKeyboard(activity.searchResultList);
    }
    
    /**
     * Scroll position changes need no handling; only state changes matter here.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
    }
}
