/*
 * Drives voice recording from the touch callbacks of the voice input control and keeps its timing
 * state in the chat activity. Each touch-down toggles recordingFlag and stamps either
 * sessionStartTime or sessionEndTime. Every callback acts only when one stamp is still zero or the
 * two are more than 500 ms apart, so a press within 500 ms of the previous one is ignored, along
 * with the move, up and cancel events that follow it. Down shows the start view and starts the
 * recorder that ImManager.useAltBackend selects; move, up and cancel update the view or finish or
 * cancel the recording.
 */
package com.welmerex.mobileark.ui.activity.im;

import android.view.MotionEvent;
import android.view.View;

import com.welmerex.im.manager.ImManager;
import com.welmerex.mobileark.ui.widget.msg.TouchCallback;

/**
 * Touch listener for voice recording.
 */
class MessageTouchListener implements TouchCallback {

    final MessageChatActivity activity;

    MessageTouchListener(MessageChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTouchDown(View view, MotionEvent event) {
        if (!activity.recordingFlag) {
            activity.sessionStartTime = System.currentTimeMillis();
            activity.recordingFlag = true;
        } else {
            activity.sessionEndTime = System.currentTimeMillis();
            activity.recordingFlag = false;
        }
        // Example: presses at 1000 ms and 1300 ms stamp start 1000 and end 1300; the 300 ms gap is
        // not over 500, so the second press starts nothing.
        if ((activity.sessionStartTime == 0L) || (activity.sessionEndTime == 0L)
                || (Math.abs(activity.sessionStartTime - activity.sessionEndTime) > 500L)) {
            activity.currentY = event.getY();
            activity.showRecordStartView();
            if (ImManager.useAltBackend) {
                activity.startRecorder();
            } else {
                activity.startVoiceRecord();
            }
        }
    }

    @Override
    public void onTouchMove(View view, MotionEvent event) {
        if ((activity.sessionStartTime == 0L) || (activity.sessionEndTime == 0L)
                || (Math.abs(activity.sessionStartTime - activity.sessionEndTime) > 500L)) {
            activity.startY = event.getY();
            activity.showRecordMoveView();
        }
    }

    @Override
    public void onTouchUp(View view, MotionEvent event) {
        if ((activity.sessionStartTime == 0L) || (activity.sessionEndTime == 0L)
                || (Math.abs(activity.sessionStartTime - activity.sessionEndTime) > 500L)) {
            activity.onVoiceRecordUp();
        }
    }

    @Override
    public void onTouchCancel(View view, MotionEvent event) {
        if ((activity.sessionStartTime == 0L) || (activity.sessionEndTime == 0L)
                || (Math.abs(activity.sessionStartTime - activity.sessionEndTime) > 500L)) {
            activity.onVoiceRecordCancel();
        }
    }
}
