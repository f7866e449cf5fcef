/*
 * Returns a video row to its idle look when playback ends. The video, its layout and the round
 * progress are hidden, and the play layout and icon are shown again, undoing what
 * VideoClickListener changed on the tap.
 */
package com.welmerex.mobileark.ui.adapter.chat;

import android.media.MediaPlayer;
import android.view.View;

class ReceiveVideoCompletionListener implements MediaPlayer.OnCompletionListener {
    final VideoClickListener owner;

    ReceiveVideoCompletionListener(VideoClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onCompletion(MediaPlayer mp) { // 视频播放完成监听

        owner.holder.videoLayout.setVisibility(View.GONE);
        owner.holder.videoView.setVisibility(View.GONE);
        owner.holder.roundProgress.setVisibility(View.GONE);
        owner.holder.playLayout.setVisibility(View.VISIBLE);
        owner.holder.playIcon.setVisibility(View.VISIBLE);
    }
}
