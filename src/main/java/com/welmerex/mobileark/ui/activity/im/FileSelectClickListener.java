/*
 * Starts the selector HomeActivity for the chat activity with the values 12345 and "file" when the
 * file item is tapped.
 */
package com.welmerex.mobileark.ui.activity.im;

import android.view.View;

import com.welmerex.mobileark.ui.activity.selector.HomeActivity;
import com.welmerex.mobileark.ui.widget.msg.ItemClickCallback;

/**
 * Click listener for file select button.
 */
class FileSelectClickListener implements ItemClickCallback {

    final MessageChatActivity activity;

    FileSelectClickListener(MessageChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View view) {
        HomeActivity.start(activity, 12345, "file");
    }
}
