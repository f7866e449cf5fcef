/*
 * Back button of the add-friend pane. A click goes to the hosting activity's onBackPressed, just
 * like the system back key.
 */
package com.welmerex.mobileark.pad.fragment.contact;

import android.view.View;

class AddFriendBackListener implements View.OnClickListener {
    final AddFriendFragmentPad pad;

    AddFriendBackListener(AddFriendFragmentPad pad) {
        this.pad = pad;
    }

    @Override
    public void onClick(View v) {
        pad.activity.onBackPressed();
    }
}
