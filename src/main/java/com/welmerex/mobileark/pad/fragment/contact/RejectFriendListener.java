package com.welmerex.mobileark.pad.fragment.contact;

import android.view.View;

import com.welmerex.im.friend.FriendRequestManager;

/**
 * Sends a reject reply to detailInfo.username with a fixed message; the result goes to the
 * card's result handler, which tells the new-friends list and closes the card.
 */
class RejectFriendListener implements View.OnClickListener {
    final PersonalInfoPadFragment fragment;

    RejectFriendListener(PersonalInfoPadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        FriendRequestManager.getInstance(fragment.activity).sendReply(new PersonalInfoMessageHandler(fragment),
                fragment.detailInfo.username, "", "拒绝了你的好友申请");
    }
}
