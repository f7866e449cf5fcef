/*
 * Launches the album picker from the chat screen when its item is tapped; the platform delivers
 * the picked result back to the chat activity's onActivityResult tagged with request code 16.
 */
package com.welmerex.mobileark.ui.activity.im;

import android.content.Intent;
import android.view.View;

import com.welmerex.mobileark.ui.widget.msg.ItemClickCallback;
import com.king.photo.activity.AlbumActivity;

/**
 * Click listener for album button.
 */
class AlbumClickListener implements ItemClickCallback {

    final MessageChatActivity activity;

    AlbumClickListener(MessageChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View view) {
        Intent intent = new Intent(activity, AlbumActivity.class);
        activity.startActivityForResult(intent, 16);
    }
}
