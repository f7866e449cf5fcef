/*
 * Back button of the friend-verify pane. A click is passed to the hosting activity's
 * onBackPressed, the same path the system back key takes.
 */
package com.welmerex.mobileark.pad.fragment.contact;

import android.view.View;

class FriendVerifyBackListener implements View.OnClickListener {
    final FriendVerifyFragmentPad pad;

    FriendVerifyBackListener(FriendVerifyFragmentPad pad) {
        this.pad = pad;
    }

    @Override
    public void onClick(View v) {
        pad.activity.onBackPressed();
    }
}
