/*
 * When inline playback ends, hides the video layout and view and shows the play layout and icon
 * again, undoing the visibility changes VideoMessageClickListener made.
 */
package com.welmerex.mobileark.ui.adapter.chat;

import android.media.MediaPlayer;
import android.view.View;

class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
    
    final VideoMessageClickListener owner;
    
    VideoCompletionListener(VideoMessageClickListener owner) {
        this.owner = owner;
    }
    
    @Override
    public void onCompletion(MediaPlayer mp) {
        owner.holder.videoLayout.setVisibility(View.GONE);
        owner.holder.videoView.setVisibility(View.GONE);
        owner.holder.playLayout.setVisibility(View.VISIBLE);
        owner.holder.playIcon.setVisibility(View.VISIBLE);
    }
}
