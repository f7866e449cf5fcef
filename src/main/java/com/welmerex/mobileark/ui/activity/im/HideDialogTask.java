/*
 * Runs on the Timer's thread to dismiss the voice dialog if it is still showing, then cancels
 * itself so the timer does not run it again.
 */
package com.welmerex.mobileark.ui.activity.im;

import java.util.TimerTask;

/**
 * TimerTask to hide voice dialog after delay.
 */
class HideDialogTask extends TimerTask {

    final MessageChatActivity activity;

    HideDialogTask(MessageChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.voiceDialog.isShowing()) {
            activity.voiceDialog.dismiss();
        }
        cancel();
    }
}
