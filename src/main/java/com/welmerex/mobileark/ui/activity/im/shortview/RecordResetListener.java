/*
 * Reverses the visibility changes RecordCallbackAdapter.onRecordComplete made to the record, back
 * and switch-camera buttons, and puts the time text back to zero seconds.
 */
package com.welmerex.mobileark.ui.activity.im.shortview;

import android.view.View;

/**
 * Discards the finished clip and shows the record, back and switch-camera buttons again.
 */
class RecordResetListener implements View.OnClickListener
{
    final VideoRecordActivity activity;

    RecordResetListener(VideoRecordActivity videorecordactivity)
    {
        activity = videorecordactivity;
    }

    @Override
    public void onClick(View view)
    {
        // Without a recorder view the click does nothing, leaving every button as it was.
        if(activity.recorderView != null)
        {
            activity.recorderView.resetRecord();
            activity.recordButton.setVisibility(View.VISIBLE);
            activity.backButton.setVisibility(View.VISIBLE);
            activity.switchCameraButton.setVisibility(View.VISIBLE);
            activity.timeText.setText("0\"");
        }
    }
}
