/*
 * Receives recording callbacks for the voice message that VoiceRecordRunnable starts. Each
 * amplitude is logged and shown as a volume level while the activity's record state is 1, and a
 * timeout ends the recording through onVoiceRecordOver(false).
 */
package com.welmerex.mobileark.ui.activity.im;

import com.welmerex.util.LogUtil;
import com.yuntongxun.ecsdk.ECChatManager;

/**
 * Callback listener for voice recording events.
 */
class VoiceRecordListener implements ECChatManager.OnRecordTimeoutListener {

    final VoiceRecordRunnable parent;

    VoiceRecordListener(VoiceRecordRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void onRecordingAmplitude(double amplitude) {
        LogUtil.debug(MessageChatActivity.voiceTag, "onRecordingAmplitude" + amplitude);
        if (parent.activity.getRecordState() == 1) {
            parent.activity.setVolumeLevel(amplitude);
        }
    }

    @Override
    public void onRecordingTimeOut(long time) {
        LogUtil.debug(MessageChatActivity.voiceTag, "onRecordingTimeOut");
        parent.activity.onVoiceRecordOver(false);
    }
}
