/*
 * Returns an inline video item from its player to its cover once playback completes. The video
 * layout, video view and progress bar are hidden, and the cover layout and thumbnail are shown. It
 * then records the message as not playing in ChatAdapter.videoPlaying, a static map keyed by
 * message id that is shared across adapters.
 */
package com.welmerex.mobileark.pad.chat.adapter;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.welmerex.im.iminfo.YuntxBaseMsg;
import com.welmerex.mobileark.ui.activity.im.shortview.RoundProgressBar;
import com.welmerex.mobileark.ui.adapter.chat.ChatAdapter;

class VideoViewCompletionListener implements MediaPlayer.OnCompletionListener {
    final ChatMessageAdapter adapter;
    final RelativeLayout videoLayout;
    final VideoView videoView;
    final RoundProgressBar progressBar;
    final RelativeLayout coverLayout;
    final ImageView thumbnail;
    final YuntxBaseMsg message;

    VideoViewCompletionListener(
    		ChatMessageAdapter chatMessageAdapter, RelativeLayout videoLayout,
    		VideoView videoView, RoundProgressBar progressBar,
    		RelativeLayout coverLayout, ImageView thumbnail,
    		YuntxBaseMsg message) {
    	this.adapter = chatMessageAdapter;
    	this.videoLayout = videoLayout;
    	this.videoView = videoView;
    	this.progressBar = progressBar;
    	this.coverLayout = coverLayout;
    	this.thumbnail = thumbnail;
    	this.message = message;
    }

    public void onCompletion(MediaPlayer mp) {
        videoLayout.setVisibility(View.GONE);
        videoView.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        coverLayout.setVisibility(View.VISIBLE);
        thumbnail.setVisibility(View.VISIBLE);
        // Written after the views change, so code that reads the map for this message id sees
        // false from this point on.
        ChatAdapter.videoPlaying.put(message.getMessageid(),false);
    }
}
