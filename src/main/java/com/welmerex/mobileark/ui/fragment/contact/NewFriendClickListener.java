/*
 * Opens NewFriendActivity from the fragment with a plain startActivity, so no result comes back to
 * the contacts screen.
 */
package com.welmerex.mobileark.ui.fragment.contact;

import android.content.Intent;
import android.view.View;

import com.welmerex.mobileark.ui.activity.NewFriendActivity;

class NewFriendClickListener implements View.OnClickListener {
    final ContactsFragment fragment;

    NewFriendClickListener(ContactsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.startActivity(new Intent(this.fragment.mActivity, NewFriendActivity.class));
    }
}
