/*
 * Begins inline playback once the video is prepared.
 */
package com.welmerex.mobileark.ui.adapter.chat;

import android.media.MediaPlayer;

class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
    
    final VideoMessageClickListener owner;
    
    VideoPreparedListener(VideoMessageClickListener owner) {
        this.owner = owner;
    }
    
    @Override
    public void onPrepared(MediaPlayer mp) {
        // Inline preview plays muted
        mp.setVolume(0, 0);
        // Playback is started on both the MediaPlayer and the VideoView.
        mp.start();
        owner.holder.videoView.start();
    }
}
