/*
 * Starts a prepared video with both volume channels set to 0, so inline playback is silent, and
 * starts the VideoView as well.
 */
package com.welmerex.mobileark.ui.adapter.chat;

import android.media.MediaPlayer;

class ReceiveVideoPreparedListener implements MediaPlayer.OnPreparedListener {
    final VideoClickListener owner;

    ReceiveVideoPreparedListener(VideoClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.setVolume(0f, 0f);
        mp.start();
        owner.holder.videoView.start();
    }
}
