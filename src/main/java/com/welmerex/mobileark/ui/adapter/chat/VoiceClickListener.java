/*
 * Plays or stops a voice message on tap, using state kept in ChatAdapter's statics: player,
 * secondPlayer, playingPath and animations. An unplayed message is first marked as played and its
 * unread dot hidden. Any playback in progress is then stopped, and a tap on the clip that is
 * already playing ends there. Otherwise the animation starts and the file plays on player until
 * VoiceCompletionListener clears the state.
 */
package com.welmerex.mobileark.ui.adapter.chat;

import android.graphics.drawable.AnimationDrawable;
import android.util.Log;
import android.view.View;

import com.welmerex.im.database.ImDataManager;
import com.welmerex.im.iminfo.YuntxBaseMsg;
import com.welmerex.im.message.ChatMessageHelper;
import com.welmerex.util.ImMessageUtils;
import com.gzcentaline.mcoaark.R;

import java.io.File;

class VoiceClickListener implements View.OnClickListener {
    final ChatAdapter adapter;
    final boolean isSend;
    final YuntxBaseMsg message;
    final MessageViewHolder holder;
    final MessageViewHolder otherHolder;
    final View unreadDot;
    final View voiceIcon;
    final boolean isMine;

    VoiceClickListener(ChatAdapter adapter, boolean isSend, YuntxBaseMsg message, MessageViewHolder holder, MessageViewHolder otherHolder, View unreadDot, View voiceIcon, boolean isMine) {
        this.adapter = adapter;
        this.isSend = isSend;
        this.message = message;
        this.holder = holder;
        this.otherHolder = otherHolder;
        this.unreadDot = unreadDot;
        this.voiceIcon = voiceIcon;
        this.isMine = isMine;
    }

    @Override
    public void onClick(View view) {
        // Only received messages outside group sessions trigger this; sent messages and group
        // sessions skip it.
        if (!isSend) {
            if (!ImMessageUtils.isGroupId(message.getSessionid())) {
                ChatMessageHelper.notifyIfEnabled("" + message.getSessionid(), "" + message.getMessageid());
            }
        }
        adapter.currentIsMine = isSend;
        Log.d("YunyinAdapterOnclick1", holder.toString());
        adapter.currentVoiceHolder = otherHolder;
        // Any animation tied to the previous playingPath is stopped before the new state is set.
        ChatAdapter.stopAnimation(ChatAdapter.playingPath);
        // The play status is stored both in ImDataManager and on the in-memory message, so a
        // second tap skips this block.
        if (message.getIsplay() == 0) {
            ImDataManager
                    .getInstance(adapter.context)
                    .updatePlayStatus(message.getMessageid(), 1, 0, null);
            unreadDot.setVisibility(View.GONE);
            message.setIsplay(1);
        }

        String localPath = message.getLocalpath();

        File file = new File(localPath);
        // A missing file ends the tap after the unread state has already been updated.
        if (!file.exists()) {
            return;
        }

        try {
            if (ChatAdapter.player.isPlaying()) {
                ChatAdapter.player.stop();
                ChatAdapter.release();

                // Tapping the clip that is already playing only stops it: playingPath is cleared
                // and no new playback starts.
                if (localPath.equals(ChatAdapter.playingPath)) {
                    ChatAdapter.playingPath = "";
                    return;
                }
            }
            // The same check is made for secondPlayer, so whichever player is active gets stopped.
            if (ChatAdapter.secondPlayer.isPlaying()) {
                ChatAdapter.secondPlayer.stop();
                ChatAdapter.release();

                if (localPath.equals(ChatAdapter.playingPath)) {
                    ChatAdapter.playingPath = "";
                    return;
                }
            }
            // 如果说话时间是0秒
            if (message.getDuration().equals("0\"") || !new File(localPath).exists()) {
                return;
            }

            // 播放动画
            voiceIcon.setBackgroundResource(isMine ? R.anim.mobark_tt_voice_play_mine
                    : R.anim.mobark_tt_voice_play_other);

            final AnimationDrawable voiceAnimation = (AnimationDrawable) voiceIcon
                    .getBackground();
            // The animation is registered under its path so that ChatAdapter.stopAnimation can
            // find and stop it later.
            ChatAdapter.animations.put(localPath, voiceAnimation);
            ChatAdapter.playingPath = localPath;

            voiceAnimation.start();
            // reset() must come before setDataSource(). prepare() blocks, and a failure here
            // stops the animation.
            ChatAdapter.player.reset();
            ChatAdapter.player.setDataSource(localPath);
            ChatAdapter.player.prepare();
            ChatAdapter.player.start();
            ChatAdapter.player
                    .setOnCompletionListener(new VoiceCompletionListener(this, voiceAnimation, localPath));
        } catch (Exception e) {
            // A failure in reset, setDataSource, prepare or start stops this path's animation and
            // clears playingPath, so no clip is left marked as playing.
            e.printStackTrace();
            ChatAdapter.stopAnimation(localPath);
            ChatAdapter.playingPath = "";
        }
    }
}
