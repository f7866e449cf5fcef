/*
 * Starts the location screen for the chat activity, passing the value 20, when the location item
 * is tapped.
 */
package com.welmerex.mobileark.ui.activity.im;

import android.view.View;

import com.welmerex.mobileark.ui.activity.location.LocationActivity;
import com.welmerex.mobileark.ui.widget.msg.ItemClickCallback;

/**
 * Click listener for location button.
 */
class LocationClickListener implements ItemClickCallback {

    final MessageChatActivity activity;

    LocationClickListener(MessageChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View view) {
        LocationActivity.start(activity, 20);
    }
}
