/*
 * Click handler that plays a message's video inline. When the message state is 0, it swaps the
 * preview layout for the player layout and loads videoPath into the VideoView. It then attaches
 * three helpers that share this object's package-visible views: one starts muted playback once the
 * video is prepared, one restores the preview on completion, and one opens full screen when the
 * player layout is tapped. Any other state does nothing.
 */
package com.welmerex.mobileark.pad.chat.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.welmerex.im.iminfo.YuntxBaseMsg;
import com.welmerex.mobileark.ui.activity.im.shortview.RoundProgressBar;

class PlayVideoClickListener implements View.OnClickListener {

	private YuntxBaseMsg																	message;
	private ImageView																		thumbnail;
	/**
	 * These views and the path are package-visible so the prepared, completion and full-screen
	 * helpers can read them through this listener.
	 */
	RoundProgressBar																		progressBar;
	RelativeLayout																			playerLayout;
	RelativeLayout																			normalLayout;
	VideoView																				videoView;
	String																					videoPath;
	final ChatMessageAdapter	adapter;

	public PlayVideoClickListener(
			final ChatMessageAdapter adapter, ImageView thumbnail,
			YuntxBaseMsg message, RoundProgressBar progressBar,
			Button download, RelativeLayout normal, RelativeLayout player,
			VideoView videoView, String videoPath) {
		super();
		this.adapter = adapter;
		this.message = message;
		this.thumbnail = thumbnail;
		this.progressBar = progressBar;
		normalLayout = normal;
		playerLayout = player;
		this.videoView = videoView;
		this.videoPath = videoPath;
		downloadButton = download;

	}

	private Button	downloadButton;

	@Override
	public void onClick(View v) {
		message.getLocalpath();
		if(message.getMessagestate() == 0){
			normalLayout.setVisibility(View.GONE);
			playerLayout.setVisibility(View.VISIBLE);
			videoView.setVisibility(View.VISIBLE);
			// A null controller means no on-screen playback controls; a tap on the player layout
			// goes to the full-screen handler instead.
			videoView.setMediaController(null);
			videoView.setVideoPath(videoPath);
			videoView.requestFocus();
			// Playback does not start here; it begins only when the prepared callback fires.
			videoView.setOnPreparedListener(new PlayVideoPreparedListener(PlayVideoClickListener.this));
			videoView.setOnCompletionListener(new PlayVideoCompletionListener(PlayVideoClickListener.this));
			playerLayout.setOnClickListener(new PlayVideoFullScreenClickListener(PlayVideoClickListener.this));
		}
	}

}
