package com.welmerex.mobileark.ui.activity.im;

import com.welmerex.im.manager.ImManager;
import com.welmerex.mobileark.ui.widget.msg.MsgActionListener;

/**
 * Send request listener for message compose.
 */
class SendRequestListener implements MsgActionListener {

    final MessageChatActivity activity;

    SendRequestListener(MessageChatActivity activity) {
        this.activity = activity;
    }

    /**
     * Both extra arguments are always passed as empty strings.
     */
    @Override
    public void onSendRequest() {
        ImManager.getInstance().removeChannel(activity.imAccount,
                activity.chatAccount.getAccountId(), "", "");
    }
}
