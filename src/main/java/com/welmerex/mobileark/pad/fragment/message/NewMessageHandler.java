/*
 * Chat fragment handler: what == 10 reloads the message list with the "receiver_newmessage" tag,
 * and every other code is ignored.
 */
package com.welmerex.mobileark.pad.fragment.message;

import android.os.Handler;
import android.os.Message;

class NewMessageHandler extends Handler
{
    final MessageChatPadFragment fragment;

    NewMessageHandler(MessageChatPadFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message message)
    {
        super.handleMessage(message);
        switch(message.what)
        {
        case 10:
            fragment.refreshMessages("receiver_newmessage");
            break;
        default:
            break;
        }
    }
}
