/*
 * Clears the shared voice-playback state when the MediaPlayer finishes a file. The adapter's
 * lastPlayedPath is emptied. If the bubble animation is still running, it is stopped, rewound and
 * removed from animationDrawables.
 */
package com.welmerex.mobileark.pad.chat.adapter;

import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;

class VoicePlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
    final VoicePlayClickListener clickListener;
    final AnimationDrawable animation;
    final String path;

    VoicePlaybackCompletionListener(VoicePlayClickListener clickListener,
    		AnimationDrawable animation, String path) {
    	this.clickListener = clickListener;
    	this.animation = animation;
    	this.path = path;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Set to an empty string rather than null. Either way no real path equals it, so the next
        // tap starts playback instead of stopping it.
        clickListener.adapter.lastPlayedPath = "";
        if (animation.isRunning()) {
            animation.stop();
            // Rewinding to frame 0 leaves the bubble on its first frame instead of wherever the
            // animation stopped.
            animation.selectDrawable(0);
            clickListener.adapter.animationDrawables.remove(path);
        }
    }
}
