/*
 * Timer task that advances the recorder view's tick counter on each run and mirrors it in the
 * progress bar while recording. It also reports elapsed milliseconds to recordCallback and signals
 * recordHandler at the maximum length.
 */
package com.welmerex.mobileark.ui.activity.im.shortview;

import android.os.Message;

import java.util.TimerTask;

class RecordProgressTask extends TimerTask
{
    final VideoRecorderView view;

    RecordProgressTask(VideoRecorderView videorecorderview)
    {
        view = videorecorderview;
    }

    @Override
    public void run()
    {
        // The counter rises even when not recording; the bar is then held at 0.
        view.timeCount++;
        if(view.isRecording)
        {
            view.progressBar.setProgress(view.timeCount);
            if((double)view.timeCount / (10D * (double)VideoRecorderView.maxRecordSeconds) > ((double)VideoRecorderView.minRecordSeconds * 1.0D) / (double)VideoRecorderView.maxRecordSeconds);
            // Passes the limit and the elapsed time, both in milliseconds; tick 25 gives 2500.
            if(view.recordCallback != null)
                view.recordCallback.onRecordProgress(VideoRecorderView.maxRecordSeconds * 1000, 100 * view.timeCount);
            // This fires only on the exact tick: with maxRecordSeconds 10 that is tick 100, or
            // 10000 ms.
            if(view.timeCount == VideoRecorderView.maxRecordSeconds * 10)
            {
                Message message = new Message();
                message.what = 1;
                view.recordHandler.sendMessage(message);
            }
        } else
        {
            view.progressBar.setProgress(0);
        }
    }
}
