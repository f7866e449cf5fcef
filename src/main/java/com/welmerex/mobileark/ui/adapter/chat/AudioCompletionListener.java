package com.welmerex.mobileark.ui.adapter.chat;

import android.media.MediaPlayer;
import android.view.View;

import com.welmerex.im.iminfo.YuntxBaseMsg;

class AudioCompletionListener implements  MediaPlayer.OnCompletionListener{

	// audio completion listener;
	final ChatAdapter chatAdapter;
	final MessageViewHolder holder;
	final YuntxBaseMsg message;
	
	AudioCompletionListener(ChatAdapter chatAdapter,MessageViewHolder holder,final YuntxBaseMsg message) {
		this.chatAdapter = chatAdapter;
		this.holder = holder;
		this.message = message;
	}

	/**
	 * Hides the video and restores the play button. The message is then marked as not playing in
	 * both videoPlaying and videoStarted, keyed by message id.
	 */
	public void onCompletion(MediaPlayer player) {
		this.holder.videoLayout.setVisibility(View.GONE);
		this.holder.videoView.setVisibility(View.GONE);
		this.holder.playLayout.setVisibility(View.VISIBLE);
		this.holder.playIcon.setVisibility(View.VISIBLE);
		ChatAdapter.videoPlaying.put(this.message.getMessageid(), Boolean.valueOf(false));
		ChatAdapter.videoStarted.put(this.message.getMessageid(), false);
	}
}
