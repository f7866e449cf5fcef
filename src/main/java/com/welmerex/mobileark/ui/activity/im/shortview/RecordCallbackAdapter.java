/*
 * Applies recorder events to VideoRecordActivity. Progress is passed to the activity's
 * progressHandler, completion stores the clip details and swaps the controls for reset and
 * confirm, and cancel and reset restore the controls. Start and stop are only logged.
 */
package com.welmerex.mobileark.ui.activity.im.shortview;

import android.os.Message;
import android.view.View;

class RecordCallbackAdapter implements RecordCallback
{
    final VideoRecordActivity activity;

    RecordCallbackAdapter(VideoRecordActivity videorecordactivity)
    {
        activity = videorecordactivity;
    }

    @Override
    public void onRecordStop()
    {
        System.out.println("recordStop");
    }

    @Override
    public void onRecordProgress(int i, int j)
    {
        // When RecordProgressTask calls this, it runs on the Timer's thread, so the elapsed
        // milliseconds in j travel to progressHandler as a message with what 1 instead of updating
        // views here.
        Message message = Message.obtain();
        message.what = 1;
        message.arg1 = j;
        activity.progressHandler.sendMessage(message);
    }

    @Override
    public void onRecordComplete(String videoPath, String thumbPath, int duration)
    {
        // ConfirmVideoListener later reads videoPath and thumbPath from these fields.
        activity.videoPath = videoPath;
        activity.videoDuration = duration;
        activity.thumbPath = thumbPath;
        activity.resetButton.setVisibility(View.VISIBLE);
        activity.confirmButton.setVisibility(View.VISIBLE);
        activity.recordButton.setVisibility(View.INVISIBLE);
        activity.backButton.setVisibility(View.INVISIBLE);
        activity.switchCameraButton.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onRecordCancel()
    {
        System.out.println("recordCancel");
        activity.resetRecordState();
    }

    @Override
    public void onRecordStart()
    {
        System.out.println("recordStart");
    }

    @Override
    public void onRecordReset()
    {
        activity.resetButton.setVisibility(View.GONE);
        activity.confirmButton.setVisibility(View.GONE);
    }
}
