/*
 * Click handler for a video message that either plays the video inline or starts fetching it,
 * depending on the message's download status. When the video is playable, it sets up the VideoView
 * and attaches the VideoPrepared, VideoCompletion and VideoFullScreen helpers, which read this
 * object's package-visible views. Otherwise it shows the progress bar, hides the download button
 * and hands the message to ImManager.
 */
package com.welmerex.mobileark.pad.chat.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.welmerex.im.manager.ImManager;
import com.welmerex.im.iminfo.YuntxBaseMsg;
import com.welmerex.mobileark.ui.activity.im.shortview.RoundProgressBar;

class VideoDownloadClickListener implements View.OnClickListener {

	private YuntxBaseMsg																	message;
	private ImageView																		thumbnail;
	RoundProgressBar																		progressBar;
	RelativeLayout																			playerLayout;
	RelativeLayout																			normalLayout;
	VideoView																				videoView;
	String																					videoPath;
	final ChatMessageAdapter	adapter;

	public VideoDownloadClickListener(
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
		// Download status 2 is the same value VideoLongClickListener checks before offering its
		// download menu.
		if(message.getMediadownloadstatus() == 2){
			normalLayout.setVisibility(View.GONE);
			playerLayout.setVisibility(View.VISIBLE);
			videoView.setVisibility(View.VISIBLE);
			// With no controller, taps reach the player layout's full-screen handler, and playback
			// starts only in the prepared callback.
			videoView.setMediaController(null);
			videoView.setVideoPath(videoPath);
			videoView.requestFocus();
			videoView.setOnPreparedListener(new VideoPreparedListener(VideoDownloadClickListener.this));
			videoView.setOnCompletionListener(new VideoCompletionListener(VideoDownloadClickListener.this));
			playerLayout.setOnClickListener(new VideoFullScreenClickListener(VideoDownloadClickListener.this));
		}else{
			// The progress bar is shown and the download button hidden before the request, so the
			// row reflects the press at once. Only the completion callback later hides the bar
			// again.
			progressBar.setVisibility(View.VISIBLE);
			downloadButton.setVisibility(View.GONE);
			ImManager.getInstance().sendMessage(message);
		}
	}

}
