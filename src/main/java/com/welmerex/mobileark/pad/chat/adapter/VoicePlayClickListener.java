/*
 * Plays a voice message on a tap, using the adapter's single shared MediaPlayer.
 * adapter.lastPlayedPath tracks the file being played, and adapter.animationDrawables holds each
 * bubble animation by path. Each tap notifies for incoming one-to-one messages, stops the previous
 * animation and marks the message played. It then stops any running playback, and tapping the path
 * that was playing just stops it. Otherwise it animates the bubble and plays the file, and
 * VoicePlaybackCompletionListener clears this state when playback ends.
 */
package com.welmerex.mobileark.pad.chat.adapter;

import android.graphics.drawable.AnimationDrawable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.welmerex.im.iminfo.YuntxBaseMsg;
import com.welmerex.im.message.ChatMessageHelper;
import com.welmerex.im.database.ImDataManager;
import com.welmerex.mobileark.pad.chat.adapter.common.CommonItemHolder;
import com.welmerex.util.ImMessageUtils;
import com.gzcentaline.mcoaark.R;

import java.io.File;

class VoicePlayClickListener implements View.OnClickListener {
    final ChatMessageAdapter adapter;
    final CommonItemHolder holder;
    final boolean isMine;
    final YuntxBaseMsg message;
    final ImageView unreadDot;
    final View bubble;

    VoicePlayClickListener(ChatMessageAdapter chatMessageAdapter,
    		CommonItemHolder itemHolder, boolean mine, YuntxBaseMsg iminform,
    		ImageView unreadDot2, View voiceView) {
    	this.adapter = chatMessageAdapter;
    	this.holder = itemHolder;
    	this.isMine = mine;
    	this.message = iminform;
    	this.unreadDot = unreadDot2;
    	this.bubble = voiceView;
    }

    public void onClick(View v) {
        Log.d("yuyinpad", holder.toString());

        // 如果消息来自其他人
        if (!isMine && !ImMessageUtils.isGroupId(message.getSessionid())) {
            ChatMessageHelper.notifyIfEnabled("" + message.getSessionid(),
                    "" + message.getMessageid());
        }

        // Runs before any check, so the previous bubble stops animating even if this file turns
        // out to be missing.
        adapter.stopAnimation(adapter.lastPlayedPath);

        // 更新播放状态, 并更新message的isplay字段
        if (message.getIsplay() == 0) {
            // The database row, the in-memory message and the unread dot are all updated before
            // the file check, so a missing file still counts as played.
            ImDataManager.getInstance(adapter.context).updatePlayStatus(
                    message.getMessageid(), 1, 0, null);
            unreadDot.setVisibility(View.GONE);
            message.setIsplay(1);
        }

        String path = message.getLocalpath();
        File f = new File(path);
        // A missing local file ends the tap silently. localpath must be non-null, because new File
        // rejects null.
        if (!f.exists()) {
            return;
        }
        try {
            // 如果当前在播放音频, 则停止
            if (adapter.mediaPlayer.isPlaying()) {
                adapter.mediaPlayer.stop();
                // A tap on the voice that is playing stops it and returns, which makes the tap a
                // toggle. A tap on a different voice falls through and starts that one. If the
                // player is not playing, the same path simply plays again.
                if (path.equals(adapter.lastPlayedPath)) {
                    return;
                }
            }

            // A duration text equal to 0" skips playback, while the message is still marked
            // played. getDuration must be non-null.
            if (!message.getDuration().equals("0\"")) {
                File mediaFile = new File(path);
                if (mediaFile.exists()) {
                    bubble.setBackgroundResource(isMine ?
                            R.anim.mobark_tt_voice_play_mine
                            : R.anim.mobark_tt_voice_play_other);
                    AnimationDrawable animation = (AnimationDrawable) bubble
                            .getBackground();
                    // Registered by path so that stopAnimation(path) and the completion listener
                    // can find this animation later.
                    adapter.animationDrawables.put(path, animation);
                    adapter.lastPlayedPath = path;
                    animation.start();
                    // reset returns the player to idle, which setDataSource requires after an
                    // earlier playback. prepare is synchronous and loads the file on this thread
                    // before start.
                    adapter.mediaPlayer.reset();
                    adapter.mediaPlayer.setDataSource(path);
                    adapter.mediaPlayer.prepare();
                    adapter.mediaPlayer.start();
                    // Replaced on every playback, so only the latest file's completion handler
                    // runs.
                    adapter.mediaPlayer
                            .setOnCompletionListener(new VoicePlaybackCompletionListener(
                                    VoicePlayClickListener.this, animation, path));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, such as from setDataSource or prepare, stops this bubble's animation.
            // Clearing lastPlayedPath means the next tap on it is not taken as a stop.
            adapter.stopAnimation(path);
            adapter.lastPlayedPath = null;
        }
    }
}
