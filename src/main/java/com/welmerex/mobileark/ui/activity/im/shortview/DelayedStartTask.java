/*
 * Runnable that RecordProgressHandler posts with a 500 ms delay; it stops recording on that
 * handler's recorder view.
 */
package com.welmerex.mobileark.ui.activity.im.shortview;

class DelayedStartTask implements Runnable {
    final RecordProgressHandler handler;

    DelayedStartTask(RecordProgressHandler recordprogresshandler) {
        handler = recordprogresshandler;
    }

    @Override
    public void run() {
        handler.view.stopRecord();
    }
}
