/*
 * Handles a click from the input panel's photo item by calling PhotoPadActivity.start with the
 * fragment, its activity, true and 9.
 */
package com.welmerex.mobileark.pad.fragment.message;

import android.view.View;

import com.welmerex.mobileark.pad.activity.message.album.PhotoPadActivity;
import com.welmerex.mobileark.ui.widget.msg.ItemClickCallback;

class PhotoPickClickListener
    implements ItemClickCallback
{

    final MessageChatPadFragment fragment;

    PhotoPickClickListener(MessageChatPadFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(View view)
    {
        PhotoPadActivity.start(fragment, fragment.activity, true, 9);
    }
}
