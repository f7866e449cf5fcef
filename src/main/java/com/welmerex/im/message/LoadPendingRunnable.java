/*
 * Reads the stored offline messages on a background thread. When any exist, it hands the list to
 * the shared main handler as what 18, which deletes the stored rows, dispatches each message and
 * downloads its media.
 */
package com.welmerex.im.message;

import android.os.Message;

import com.welmerex.im.database.ImDataManager;

import java.util.List;

class LoadPendingRunnable implements Runnable {
    final MessageSender sender;

    LoadPendingRunnable(MessageSender sender) {
        this.sender = sender;
    }

    @Override
    public void run() {
        List messages = ImDataManager.getInstance(MessageSender.context)
                .getAllOfflineMsgs();
        if (messages != null && messages.size() > 0) {
            Message msg = new Message();
            msg.what = 18;
            msg.obj = messages;
            MessageSender.handler.sendMessage(msg);
        }
    }

}
