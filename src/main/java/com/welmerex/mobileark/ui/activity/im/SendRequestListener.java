/*
 * When the compose input reports it is empty, asks the IM manager to remove the channel for the
 * activity's imAccount and the chat account's source, passing empty strings for the last two
 * arguments.
 */
package com.welmerex.mobileark.ui.activity.im;

import com.welmerex.im.manager.ImManager;
import com.welmerex.mobileark.ui.widget.msg.EmptyInputCallback;

/**
 * Send request listener for message compose.
 */
class SendRequestListener implements EmptyInputCallback {

    final MessageChatActivity activity;

    SendRequestListener(MessageChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEmptyInput() {
        ImManager.getInstance().removeChannel(activity.imAccount,
                activity.chatAccount.getSource(), "", "");
    }
}
