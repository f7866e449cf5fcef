/*
 * Forwards the stop-recording completion for VoiceStopRunnable to the activity's
 * onVoiceRecordOver. It passes on that runnable's restartAfterStop flag unchanged, so the value
 * chosen when the stop was requested decides what follows.
 */
package com.welmerex.mobileark.ui.activity.im;

import com.welmerex.util.LogUtil;
import com.yuntongxun.ecsdk.ECChatManager;

/**
 * Listener for voice recording stop completion.
 */
class VoiceStopListener implements ECChatManager.OnStopVoiceRecordingListener {

    final VoiceStopRunnable parent;

    VoiceStopListener(VoiceStopRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void onRecordingComplete() {
        LogUtil.debug(MessageChatActivity.voiceTag, "doVoiceRecordActiononRecordingComplete");
        parent.activity.onVoiceRecordOver(parent.restartAfterStop);
    }
}
