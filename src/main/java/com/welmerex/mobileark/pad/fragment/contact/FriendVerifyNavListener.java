/*
 * Navigation button of the friend-verify pane. It behaves exactly like the back listener and sends
 * the click to the activity's onBackPressed.
 */
package com.welmerex.mobileark.pad.fragment.contact;

import android.view.View;

class FriendVerifyNavListener implements View.OnClickListener {
    final FriendVerifyFragmentPad pad;

    FriendVerifyNavListener(FriendVerifyFragmentPad pad) {
        this.pad = pad;
    }

    @Override
    public void onClick(View v) {
        pad.activity.onBackPressed();
    }
}
