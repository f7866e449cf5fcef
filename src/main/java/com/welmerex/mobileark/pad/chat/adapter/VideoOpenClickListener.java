/*
 * Opens VideoPlayFullScreenActivity for the video path given at construction. The path is passed
 * through a static field on the activity rather than an intent extra.
 */
package com.welmerex.mobileark.pad.chat.adapter;

import android.content.Intent;
import android.view.View;

import com.welmerex.mobileark.ui.activity.im.shortview.VideoPlayFullScreenActivity;

class VideoOpenClickListener implements View.OnClickListener {
    final ChatMessageAdapter adapter;
    final String videoPath;

    VideoOpenClickListener(ChatMessageAdapter chatMessageAdapter,
    		String path) {
    	this.adapter = chatMessageAdapter;
    	this.videoPath = path;
    }

    public void onClick(View view) {
        // Must be assigned before startActivity so the activity sees it when it launches. The most
        // recent tap's path overwrites any earlier one.
        VideoPlayFullScreenActivity.videoPath = videoPath;
        Intent intent = new Intent(adapter.context,
                VideoPlayFullScreenActivity.class);
        adapter.context.startActivity(intent);
    }
}
