package com.welmerex.mobileark.pad.chat.adapter;

import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;

/**
 * Runs when a voice clip ends. It clears lastPlayedPath so the next tap starts playback, and
 * returns the bubble animation to its first frame.
 */
class VoicePlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
    final VoicePlayClickListener outer;
    final AnimationDrawable animation;
    final String path;

    VoicePlaybackCompletionListener(VoicePlayClickListener context,
    		AnimationDrawable animation, String path) {
    	this.outer = context;
    	this.animation = animation;
    	this.path = path;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        outer.adapter.lastPlayedPath = "";
        if (animation.isRunning()) {
            animation.stop();
            animation.selectDrawable(0);
            outer.adapter.animationDrawables.remove(path);
        }
    }
}
