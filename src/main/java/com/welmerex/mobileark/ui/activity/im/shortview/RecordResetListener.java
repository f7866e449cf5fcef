package com.welmerex.mobileark.ui.activity.im.shortview;

import android.view.View;

/**
 * Discards the finished clip and shows the record, back and switch-camera buttons again. A
 * visibility of 0 is View.VISIBLE.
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
        if(activity.recorderView != null)
        {
            activity.recorderView.resetRecord();
            activity.recordButton.setVisibility(0);
            activity.backButton.setVisibility(0);
            activity.switchCameraButton.setVisibility(0);
            // Clears the elapsed-time label back to zero seconds.
            activity.timeText.setText("0\"");
        }
    }
}
