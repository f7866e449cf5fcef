/*
 * Implements press-and-hold recording on the record button: pressing starts a clip, moving tracks
 * whether the finger is still over the button, and lifting either keeps the clip or cancels it.
 * The activity's isCancel flag carries the move result through to the lift.
 */
package com.welmerex.mobileark.ui.activity.im.shortview;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.welmerex.util.AppUtils;
import com.gzcentaline.mcoaark.R;

public class RecordTouchListener implements View.OnTouchListener
{
    final VideoRecordActivity activity;

    public RecordTouchListener(VideoRecordActivity videorecordactivity)
    {
        activity = videorecordactivity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionevent)
    {
        switch(motionevent.getAction())
        {
        case MotionEvent.ACTION_DOWN:
            // isCancel is cleared on every press so that a slide-out from an earlier gesture
            // cannot cancel this one.
            activity.recorderView.startRecord();
            activity.isCancel = false;
            activity.showRecordingState();
            activity.recordButton.setText("");
            break;
        case MotionEvent.ACTION_UP:
            // timeCount counts 100 ms ticks
            if(activity.recorderView.timeCount * 100 < VideoRecorderView.minRecordSeconds * 1000)
            {
                // Clips shorter than minRecordSeconds are cancelled with a long toast. For example,
                // with a minimum of 3 seconds, 25 ticks (2500 ms) is dropped.
                Toast.makeText(view.getContext(), (new StringBuilder()).append("\u89c6\u9891\u6700\u5c11\u5f55\u5236").append(VideoRecorderView.minRecordSeconds).append("\u79d2").toString(), Toast.LENGTH_LONG).show();
                // The length check comes first, so a short clip is cancelled even if the finger
                // stayed on the button.
                activity.recorderView.cancelRecord();
            } else
            if(activity.isCancel)
                activity.recorderView.cancelRecord();
            else
                activity.recorderView.stopRecord();
            // Every lift path, whether kept, cancelled or too short, ends by resetting the
            // activity state and the button label.
            activity.resetRecordState();
            activity.recordButton.setText(AppUtils.getString2(R.string.camera_hold_record));
            break;
        case MotionEvent.ACTION_MOVE:
            // still inside the record button: keep recording, otherwise mark as cancelled
            if(motionevent.getX() > 0.0F && motionevent.getX() < (float)activity.recordButton.getWidth() && motionevent.getY() > 0.0F && motionevent.getY() < (float)activity.recordButton.getHeight())
            {
                activity.onTouchInside();
                activity.isCancel = false;
            } else
            {
                activity.onTouchOutside();
                activity.isCancel = true;
            }
            break;
        // A gesture taken over by the system or a parent view discards the clip the same way as a
        // slide-out lift.
        case MotionEvent.ACTION_CANCEL:
            activity.recorderView.cancelRecord();
            activity.resetRecordState();
            activity.recordButton.setText(AppUtils.getString2(R.string.camera_hold_record));
            break;
        default:
            break;
        }
        // Returning false leaves the event unconsumed, so the button's own touch handling still
        // runs.
        return false;
    }
}
