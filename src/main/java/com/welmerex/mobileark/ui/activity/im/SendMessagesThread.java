package com.welmerex.mobileark.ui.activity.im;

import android.os.Looper;

import com.welmerex.im.manager.ImManager;

import java.util.ArrayList;

/**
 * Thread that applies the flag for each given account.
 */
class SendMessagesThread extends Thread {

    final MessageChatActivity chatActivity;
    final ArrayList recipients;
    final boolean sendFlag;

    SendMessagesThread(MessageChatActivity activity, ArrayList recipients, boolean sendFlag) {
        this.chatActivity = activity;
        this.recipients = recipients;
        this.sendFlag = sendFlag;
    }

    @Override
    public void run() {
        // prepare gives this thread a message queue, so Handlers created on it during the calls
        // can be bound.
        Looper.prepare();
        // Every element must be a String, or the cast fails with ClassCastException.
        for (String account : (ArrayList<String>) recipients) {
            ImManager.getInstance().sendImage(chatActivity.imAccount, chatActivity.sessionId,
                    account, sendFlag);
        }
        // loop() blocks until the Looper is quit; quitting safely first lets it handle the
        // messages already queued and then return, so this thread ends.
        Looper.myLooper().quitSafely();
        Looper.loop();
    }
}
