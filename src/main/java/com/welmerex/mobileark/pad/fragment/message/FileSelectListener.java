/*
 * Handles a click from the input panel's file item by calling HomePadActivity.start9 with the
 * fragment, its activity, request code 22 and the arguments "file" and "message".
 */
package com.welmerex.mobileark.pad.fragment.message;

import android.view.View;

import com.welmerex.mobileark.pad.activity.message.selector.HomePadActivity;
import com.welmerex.mobileark.ui.widget.msg.ItemClickCallback;

class FileSelectListener
    implements ItemClickCallback
{

    final MessageChatPadFragment fragment;

    FileSelectListener(MessageChatPadFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(View view)
    {
        HomePadActivity.start9(fragment, fragment.activity, 22, "file", "message");
    }
}
