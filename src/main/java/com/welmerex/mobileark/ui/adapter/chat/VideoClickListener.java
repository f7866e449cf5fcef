/*
 * Handles a tap on a video message. With download status 2, it plays videoPath inline in the row's
 * VideoView, hooking up the prepared and completion listeners, and makes the video layout open
 * full screen on its next tap. Otherwise it shows the round progress from 0 and passes the message
 * to ImManager.
 */
package com.welmerex.mobileark.ui.adapter.chat;

import android.view.View;

import com.welmerex.im.iminfo.YuntxBaseMsg;
import com.welmerex.im.manager.ImManager;

class VideoClickListener implements View.OnClickListener {
    final ChatAdapter adapter;
    final YuntxBaseMsg message;
    final MessageViewHolder holder;
    final String videoPath;

    VideoClickListener(ChatAdapter adapter, YuntxBaseMsg message, MessageViewHolder holder, String videoPath) {
        this.adapter = adapter;
        this.message = message;
        this.holder = holder;
        this.videoPath = videoPath;
    }

    @Override
    public void onClick(View view) {
        if (message.getMediadownloadstatus() == 2) {// 视频已经被下载
            // A null media controller leaves the inline player without playback controls.
            holder.videoView.setMediaController(null);
            holder.videoView.setVideoPath(videoPath);
            holder.videoView.requestFocus();
            holder.videoView
                    .setOnPreparedListener(new ReceiveVideoPreparedListener(this));
            holder.videoView
                    .setOnCompletionListener(new ReceiveVideoCompletionListener(this));

            holder.videoLayout.setVisibility(View.VISIBLE);
            holder.videoView.setVisibility(View.VISIBLE);
            holder.playIcon.setVisibility(View.GONE);
            holder.playLayout.setVisibility(View.GONE);//点击播放后，隐藏播放布局

            holder.videoLayout.setOnClickListener(new ReceiveVideoFullScreenClickListener(this));
        } else {//如果视频没有下载，则进行下载操作
            holder.downloadButton.setVisibility(View.GONE);//点击下载后隐藏下载按钮
            holder.roundProgress.setVisibility(View.VISIBLE);//显示下载进度条
            // Progress is reset before the request so that a value from an earlier attempt is not
            // shown.
            holder.roundProgress.setProgress(0);
            ImManager.getInstance().sendMessage(message);//下载视频
        }
    }
}
