/*
 * Handler that calls the contact fragment's refreshFriendInfo on every message, whatever its what
 * code or payload.
 */
package com.welmerex.mobileark.pad.fragment.contact;

import android.os.Handler;
import android.os.Message;

class FriendInfoRefreshHandler extends Handler {
    final ContactPadFragment fragment;

    FriendInfoRefreshHandler(ContactPadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        this.fragment.refreshFriendInfo();
    }
}
