/*
 * Mutes the prepared media player and starts it, then starts the holder's video view, so the video
 * plays with no sound from this player.
 */
package com.welmerex.mobileark.ui.adapter.chat;

import android.media.MediaPlayer;

class AudioPreparedListener implements MediaPlayer.OnPreparedListener{

	// audio prepared listener;
	final ChatAdapter chatAdapter;
	final MessageViewHolder holder;
	
	AudioPreparedListener(ChatAdapter chatAdapter,MessageViewHolder holder) {
		this.chatAdapter = chatAdapter;
		this.holder = holder;
	}

	public void onPrepared(MediaPlayer player) {
		player.setVolume(0.0F, 0.0F);
		player.start();
		this.holder.videoView.start();
	}

}
