/*
 * Clears ChatAdapter.playingPath when playback finishes. Only while the given animation is still
 * running does it also stop the animation on frame 0, remove its animations entry and call
 * ChatAdapter.release.
 */
package com.welmerex.mobileark.ui.adapter.chat;

import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;

class VoiceStopListener implements MediaPlayer.OnCompletionListener {
    final ChatAdapter adapter;
    final AnimationDrawable drawable;
    final String path;

    VoiceStopListener(ChatAdapter adapter, AnimationDrawable drawable, String path) {
        this.adapter = adapter;
        this.drawable = drawable;
        this.path = path;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        ChatAdapter.playingPath = "";
        if (drawable.isRunning()) {
            drawable.stop();
            drawable.selectDrawable(0);
            ChatAdapter.animations.remove(path);
            ChatAdapter.release();
        }
    }
}
