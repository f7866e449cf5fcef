/*
 * Opens a new SearchMyFriendFragmentPad in the detail pane of the new-friends page on every tap,
 * so no page instance is reused between opens.
 */
package com.welmerex.mobileark.pad.fragment.message;

import android.view.View;

import com.welmerex.mobileark.pad.fragment.contact.SearchMyFriendFragmentPad;

class SearchFriendClickListener implements View.OnClickListener {
    final NewFriendsPadFragment fragment;

    SearchFriendClickListener(NewFriendsPadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        SearchMyFriendFragmentPad searchFriendView = new SearchMyFriendFragmentPad();
        fragment.showDetailFragment(searchFriendView);
    }
}
