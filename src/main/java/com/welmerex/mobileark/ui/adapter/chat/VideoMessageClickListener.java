/*
 * Starts muted inline playback of a video message in its row when tapped. The click swaps the
 * thumbnail row for the video view, sets the path and attaches three helpers that share this
 * listener's holder and path. VideoPreparedListener starts playback, VideoCompletionListener
 * restores the thumbnail state and VideoFullScreenClickListener opens full screen.
 */
package com.welmerex.mobileark.ui.adapter.chat;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.MediaController;

class VideoMessageClickListener implements View.OnClickListener {
    
    final String videoPath;
    
    final ChatAdapter adapter;
    
    final Bitmap thumbBitmap;
    
    final MessageViewHolder holder;
    
    VideoMessageClickListener(ChatAdapter adapter, Bitmap thumbBitmap,
            MessageViewHolder holder, String videoPath) {
        this.adapter = adapter;
        this.thumbBitmap = thumbBitmap;
        this.holder = holder;
        this.videoPath = videoPath;
        
    }
    
    @Override
    public void onClick(View v) {
        // A new MediaController is stored on the adapter on each click, while the video view
        // itself is given none.
        adapter.mediaController = new MediaController(adapter.context, false);
        BitmapDrawable bd = new BitmapDrawable(thumbBitmap);
        // The thumbnail bitmap is drawn as the video layout's background.
        holder.videoLayout.setBackground(bd);
        holder.videoLayout.setVisibility(View.VISIBLE);
        holder.videoView.setVisibility(View.VISIBLE);
        holder.playIcon.setVisibility(View.GONE);
        holder.playLayout.setVisibility(View.GONE);
        holder.videoView.setMediaController(null);
        holder.videoView.setVideoPath(videoPath);
        holder.videoView.requestFocus();
        holder.videoView.setOnPreparedListener(new VideoPreparedListener(this));
        holder.videoView.setOnCompletionListener(new VideoCompletionListener(this));
        holder.videoLayout.setOnClickListener(new VideoFullScreenClickListener(this));
    }
}
