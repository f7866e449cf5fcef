/*
 * Opens SearchMyFriendActivity from the add overlay and posts a SearchResetTask 400 ms later on
 * the calling thread's looper to close the overlay and restore the navbar add icon. No result is
 * requested from the search screen.
 */
package com.welmerex.mobileark.ui.fragment.contact;

import android.content.Intent;
import android.os.Handler;
import android.view.View;

import com.welmerex.mobileark.ui.activity.SearchMyFriendActivity;

class SearchMyFriendClickListener implements View.OnClickListener {
    final ContactsFragment fragment;

    SearchMyFriendClickListener(ContactsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.startActivity(new Intent(this.fragment.mActivity, SearchMyFriendActivity.class));
        new Handler().postDelayed(new SearchResetTask(this), 400);
    }
}
