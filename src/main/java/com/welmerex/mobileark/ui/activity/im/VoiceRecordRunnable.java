/*
 * Creates a voice message for the current session and file name and keeps it in the activity's
 * voiceMessage. It then starts recording into that message, with a VoiceRecordListener for the
 * amplitude and timeout callbacks.
 */
package com.welmerex.mobileark.ui.activity.im;

import com.welmerex.im.connect.YuntxMessageManager;
import com.welmerex.util.LogUtil;
import com.yuntongxun.ecsdk.ECMessage;

/**
 * Runnable for starting voice recording.
 */
class VoiceRecordRunnable implements Runnable {

    final MessageChatActivity activity;

    VoiceRecordRunnable(MessageChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            ECMessage voiceMsg = YuntxMessageManager.createVoiceMessage(
                    activity.sessionId, activity.voiceFileName);
            activity.voiceMessage = voiceMsg;
            activity.chatManager.startVoiceRecording(voiceMsg, new VoiceRecordListener(this));
        } catch (Exception e) {
            LogUtil.error(MessageChatActivity.TAG, "请检查录音权限是否被禁止");
            e.printStackTrace();
        }
    }
}
