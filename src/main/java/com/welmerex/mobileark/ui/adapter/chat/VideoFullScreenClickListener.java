/*
 * Opens full-screen playback when the inline video area is tapped.
 */
package com.welmerex.mobileark.ui.adapter.chat;

import android.content.Intent;
import android.view.View;

import com.welmerex.mobileark.ui.activity.im.shortview.VideoPlayFullScreenActivity;

class VideoFullScreenClickListener implements View.OnClickListener {
    
    final VideoMessageClickListener owner;
    
    VideoFullScreenClickListener(VideoMessageClickListener owner) {
        this.owner = owner;
    }
    
    @Override
    public void onClick(View v) {
        // The path is handed over through a static field rather than an extra, so it must be set
        // before the activity starts, and the last value set wins.
        VideoPlayFullScreenActivity.videoPath = owner.videoPath;
        Intent intent = new Intent(owner.adapter.context, VideoPlayFullScreenActivity.class);
        owner.adapter.context.startActivity(intent);
    }
}
