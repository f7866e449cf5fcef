/*
 * Rechecks the IM flag and reloads IM data on the main thread for message codes 1 and 2, which are
 * handled identically; other codes are ignored.
 */
package com.welmerex.mobileark.pad.fragment.message;

import android.os.Handler;
import android.os.Message;

class RefreshHandler extends Handler {
    final MessagePadFragment fragment;

    RefreshHandler(MessagePadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            // In both cases the flag check runs before the reload.
            case 1:
                fragment.checkImFlag();
                fragment.refreshImData();
                break;
            case 2:
                fragment.checkImFlag();
                fragment.refreshImData();
                break;
            default:
                break;
        }
    }
}
