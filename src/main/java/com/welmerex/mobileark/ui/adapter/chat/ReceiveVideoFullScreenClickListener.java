/*
 * Opens VideoPlayFullScreenActivity for the video path held by the owning VideoClickListener.
 */
package com.welmerex.mobileark.ui.adapter.chat;

import android.content.Intent;
import android.view.View;

import com.welmerex.mobileark.ui.activity.im.shortview.VideoPlayFullScreenActivity;

class ReceiveVideoFullScreenClickListener implements View.OnClickListener {
    final VideoClickListener owner;

    ReceiveVideoFullScreenClickListener(VideoClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        //全屏播放
        VideoPlayFullScreenActivity.videoPath = owner.videoPath;
        // The path goes through the static videoPath field set above, not an intent extra, so it
        // is assigned before the activity starts.
        Intent intent = new Intent(owner.adapter.context, VideoPlayFullScreenActivity.class);
        owner.adapter.context.startActivity(intent);
    }
}
