/*
 * Asks the chat manager to stop the current voice recording, and carries restartAfterStop to the
 * VoiceStopListener that reports completion back to the activity.
 */
package com.welmerex.mobileark.ui.activity.im;

/**
 * Runnable for stopping voice recording.
 */
class VoiceStopRunnable implements Runnable {

    final MessageChatActivity activity;
    final boolean restartAfterStop;

    VoiceStopRunnable(MessageChatActivity activity, boolean restartAfterStop) {
        this.activity = activity;
        this.restartAfterStop = restartAfterStop;
    }

    @Override
    public void run() {
        activity.chatManager.stopVoiceRecording(new VoiceStopListener(this));
    }
}
