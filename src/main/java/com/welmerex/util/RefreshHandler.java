/*
 * On message 11, sends the IM notice broadcast using the static context held by ImMessageUtils;
 * all other messages are ignored.
 */
package com.welmerex.util;

import android.os.Handler;
import android.os.Message;

final class RefreshHandler extends Handler {
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 11) {
            ImMessageUtils.sendImNoticeBroadcast(ImMessageUtils.context);
        }
    }
}
