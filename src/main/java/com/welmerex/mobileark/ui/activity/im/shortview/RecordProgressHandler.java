/*
 * Turns the max-length signal from RecordProgressTask into a stop: a message with what 1 schedules
 * DelayedStartTask 500 ms later on a new Handler bound to this thread's looper, and other messages
 * are ignored.
 */
package com.welmerex.mobileark.ui.activity.im.shortview;

import android.os.Handler;
import android.os.Message;

class RecordProgressHandler extends Handler {
    final VideoRecorderView view;

    RecordProgressHandler(VideoRecorderView videorecorderview) {
        view = videorecorderview;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        if(message.what == 1) {
            // maximum recording time reached: stop shortly afterwards
            new Handler().postDelayed(new DelayedStartTask(this), 500L);
        }
    }
}
