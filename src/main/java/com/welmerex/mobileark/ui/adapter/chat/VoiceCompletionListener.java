package com.welmerex.mobileark.ui.adapter.chat;

import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.util.Log;

//播放结束停止动画
class VoiceCompletionListener implements MediaPlayer.OnCompletionListener {
    final VoiceClickListener owner;
    final AnimationDrawable drawable;
    final String path;

    VoiceCompletionListener(VoiceClickListener owner, AnimationDrawable drawable, String path) {
        this.owner = owner;
        this.drawable = drawable;
        this.path = path;
    }

    /**
     * playingPath is always cleared. The animation is stopped on frame 0, its animations entry
     * removed and playback reset only while the animation is still running.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        Log.d("YunyinAdapterOnclick2", owner.holder.toString());
        ChatAdapter.playingPath = "";
        if (drawable.isRunning()) {
            drawable.stop();
            drawable.selectDrawable(0);
            ChatAdapter.animations.remove(path);
            ChatAdapter.release();
        }
    }
}
